/*
 * Request bean with no fields of its own, so BaseOa's toString supplies its JSON form.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqGetNotice extends BaseOa {
}

/*
 * Starts CommonActivityWithFragment from any context, passing the given class under the "clas"
 * extra together with the bundle's extras.
 */
package com.evmelin.appdevcore.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonActivityWithFragment extends AppBaseActivity {

    public static void launch(Context context , Class clazz , Bundle bundle){
        Intent intent = new Intent(context,CommonActivityWithFragment.class);
        // A Class is Serializable, so this resolves to putExtra(String, Serializable).
        intent.putExtra("clas",clazz);
        intent.putExtras(bundle);
        context. startActivity(intent);

    }
    @Override
    protected int setContentViewId() {
        return 0;
    }
}

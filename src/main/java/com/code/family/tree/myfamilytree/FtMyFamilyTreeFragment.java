/*
 * Shows a family tree fetched from the server and reacts to taps on its members. On view creation
 * it reads from the launching intent whose tree to load and requests it. It then groups the
 * returned root into generations in allDataDaishu and hands both to the tree view. A tap opens a
 * read-only info page or a bottom dialog, chosen from isMine and the member's sex. A successful
 * delete or an EventBusRefreshAddMember event reloads the whole tree through loadDataHttp.
 */
package com.code.family.tree.myfamilytree;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.eventbean.EventBusRefreshAddMember;
import com.code.family.tree.familytree.AddMemeberFragment;
import com.code.family.tree.familytree.MemberInfoFragment;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ClickUtils;
import com.code.family.tree.widget.PopFromDownDialogAddMember;
import com.code.family.tree.widget.PopFromDownDialogDelCatInfoMember;
import com.code.family.tree.widget.familytree.FamilyBean;
import com.code.family.tree.widget.familytree.MtFamilyTreeView1;
import com.code.family.tree.widget.familytree.OnFamilySelectListener;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FtMyFamilyTreeFragment extends CommonFragmentOa {
    private MtFamilyTreeView1 ftvTree;
    public boolean isMine;
    public String memberId;

    /**
     * One entry per generation, in order from the root; each entry is a single-key map whose key
     * is the 1-based generation number, so index i holds key i+1.
     */
    List<HashMap<Integer, List<FamilyBean>>> allDataDaishu = new ArrayList<>();
    /**
     * Code sent to the add screen; it is set only for menu rows 1 to 3 and otherwise keeps its
     * previous value.
     */
    private int addIndex = -1;
    /**
     * Member last tapped; the dialog callbacks read it later, so the tap handler must set it
     * before a dialog is shown.
     */
    private FamilyBean clickedUser;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; Event below receives posts only while
        // registered.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A blank intent value falls back to the logged-in user's id, and IsMine defaults to true
        // when absent.
        memberId = getActivity().getIntent().getStringExtra("UserMemberId");
        if(StringUtils.isBlank(memberId)) {
            memberId = String.valueOf(currentUserInfo.getMemberId());
        }
        isMine = getActivity().getIntent().getBooleanExtra("IsMine",true);
        loadDataHttp();
    }

    private void loadDataHttp(){
        String urlApi;
        if(isMine){
            urlApi = UrlConfig.getInstances().api_get_my_tree();
        }else{
            // Another member's tree appends memberId to the endpoint path.
            urlApi = UrlConfig.getInstances().api_get_other_tree()+memberId;
        }
        loadData(urlApi, null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String response) {
                MyFamilyTreeResp resp = JSONObject.parseObject(response, MyFamilyTreeResp.class);
                setData(resp.getData());
            }
        });
    }

    private void setData(FamilyBean t){
        // Reloads call setData again, so without clearing, new generations would be appended after
        // the old ones.
        allDataDaishu.clear();
        calcDai1(t);
        ftvTree = (MtFamilyTreeView1)getViewById(R.id.ftv_tree);
        ftvTree.setFamilyMember(t,allDataDaishu);
        ftvTree.setOnFamilySelectListener(familyClick);
    }

    /**
     * 按代分组：第一代为根节点，第二代为其子女，之后逐代计算
     */
    private void calcDai1(FamilyBean sourse) {
        // allDataDaishu is empty here, so the root goes under key 1 and its children under key 2,
        // each key being the list size plus one at insertion.
        HashMap<Integer, List<FamilyBean>> dai1 = new HashMap<>();
        List<FamilyBean> dai = new ArrayList<>();
        dai.add(sourse);
        dai1.put(allDataDaishu.size() + 1, dai);
        allDataDaishu.add(dai1);

        HashMap<Integer, List<FamilyBean>> dai2 = new HashMap<>();
        List<FamilyBean> childs = new ArrayList<>();
        childs.addAll(sourse.getChildren());
        dai2.put(allDataDaishu.size() + 1, childs);
        allDataDaishu.add(dai2);
        calChilds2();
    }

    /**
     * Takes the last stored group, whose key equals the list size, gathers its members' children
     * and appends them under the next key, recursing until a generation is empty. Example: with
     * two groups stored, it reads key 2 at index 1 and stores grandchildren under key 3.
     */
    private void calChilds2() {
        HashMap<Integer, List<FamilyBean>> dai3 = new HashMap<>();
        List<FamilyBean> childs = calNextChilds(allDataDaishu.get(allDataDaishu.size() - 1).get(allDataDaishu.size()));
        if (childs != null && childs.size() > 0) {
            dai3.put(allDataDaishu.size() + 1, childs);
            allDataDaishu.add(dai3);
            calChilds2();
        }
    }

    /**
     * Concatenates the children of each member in parent order; returns null only for null input
     * and an empty list when nobody has children.
     */
    private List<FamilyBean> calNextChilds(List<FamilyBean> childs) {
        if (childs == null) {
            return null;
        }
        List<FamilyBean> nextChilds = new ArrayList<>();
        for (int i = 0; i < childs.size(); i++) {
            nextChilds.addAll(childs.get(i).getChildren());
        }
        return nextChilds;
    }


    //找到我自己
    private  FamilyBean locationMyPostion(List<FamilyBean> alldata) {
        // Starts from the first entry and switches to the last one whose id text equals memberId,
        // since the loop does not break.
        if (alldata == null || alldata.size() == 0) {
            return null;
        }

        FamilyBean proFt = alldata.get(0);
        for (FamilyBean ft : alldata) {
            if (String.valueOf(ft.getId()).equals(memberId)) {
                proFt = ft;
            }
        }

        FtUtils.getInstance().getParents(alldata, proFt);
        FtUtils.getInstance().getChildren(alldata, proFt);

        return createBrothers(alldata, proFt);
    }

    /**
     * For a person with a positive parent id whose parent is found, stores siblings from the
     * parent's rebuilt children, then repeats for the parent. Stops at no parent id or an
     * unresolved parent, and returns the person it was called with.
     */
    private  FamilyBean createBrothers(List<FamilyBean> alldata, FamilyBean proFt) {
        if (proFt.getParentId() > 0) {
            FtUtils.getInstance().getParents(alldata, proFt);
            FamilyBean parent = proFt.getParent();
            DebugUtil.debug("当前父亲数据；" + parent);
            if (parent == null) {
                return proFt;
            }
            FtUtils.getInstance().getChildren(alldata, parent);
            DebugUtil.debug("当前父亲数据2；" + parent);
            if (parent.getChildren() != null) {
                // Brothers are set only when the parent has two or more children; with zero or one
                // they stay unchanged.
                if (parent.getChildren().size() == 0) {
                    DebugUtil.debug("当前人父亲" + parent.getName() + "没有孩子");
                } else if (parent.getChildren().size() == 1) {
                    DebugUtil.debug("当前人父亲" + parent.getName() + "只有一个孩子");
                } else {
                    List<FamilyBean> brothers = new ArrayList<>();
                    for (FamilyBean ft : parent.getChildren()) {
                        if (String.valueOf(ft.getId()).equals(proFt.getId())) {
                            DebugUtil.debug("自己不塞");
                        } else {
                            brothers.add(ft);
                        }
                    }
                    proFt.setBrothers(brothers);
                }
            }
            createBrothers(alldata, parent);
        } else {
            DebugUtil.debug("当前人" + proFt.getName() + "没有父亲");
        }
        return proFt;
    }

    private OnFamilySelectListener familyClick = new OnFamilySelectListener() {
        @Override
        public void onFamilySelect(FamilyBean t) {
            clickedUser = t;
            clickedUser.setSelect(true);
            // On another member's tree, a tap only opens the read-only member page.
            if(!isMine) {//不是自己的不能编辑
                Bundle bundle = new Bundle();
                bundle.putString("title", "成员信息");
                bundle.putString("data", clickedUser.toString());
                bundle.putBoolean("canEdit",false);
                CommonActivityWithFragment.launch(getContext(),MemberInfoFragment.class,bundle);
            }else {
                // Sex "0" gets the add-member menu, whose flag is false only when the tapped
                // member is the logged-in user.
                if (clickedUser.getSex().equals("0")) {
                    if(String.valueOf(clickedUser.getId()).equals(String.valueOf(currentUserInfo.getMemberId()))) {
                        showPopMenuMale(false);
                    }else{
                        showPopMenuMale(true);
                    }
                } else {
                    // Only this path ignores a fast double tap.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    showPopMenuFemale();
                }
            }
        }



    };



    /**
     * 女性详细弹框
     */
    private void showPopMenuFemale() {
        PopFromDownDialogDelCatInfoMember dialog = new PopFromDownDialogDelCatInfoMember(getContext(), true, new PopFromDownDialogDelCatInfoMember.MenuClickDialogListener() {

            @Override
            public void onMenuClicked(int position_clicked) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "成员信息");
                bundle.putString("data", clickedUser.toString());
                bundle.putBoolean("canEdit",false);
                CommonActivityWithFragment.launch(getContext(),MemberInfoFragment.class,bundle);
            }

            @Override
            public void onDel() {
                // Deletion runs only after confirmation; on success the tree is refetched so the
                // view drops the member.
                AppUtils.showAlertOa(getContext(),"提示", "是否要删除"+clickedUser.getName(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String urlApi = UrlConfig.getInstances().api_del_member() + clickedUser.getId();
                        loadData(urlApi, null, true, 1, new RequestSuccessLinstener() {
                            @Override
                            public void onSuccess(String response) {
                                ViewUtil.showToast(getContext(), "删除成功！");
                                loadDataHttp();
                            }

                        });

                    }
                }, null);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(ftvTree);
    }

    /**
     * 男性详细弹框(加成员)
     */
    private void showPopMenuMale(final boolean isDelClass) {
        PopFromDownDialogAddMember dialog = new PopFromDownDialogAddMember(getContext(), isDelClass,new PopFromDownDialogAddMember.MenuClickDialogListener() {

            @Override
            public void onMenuClicked(int position_clicked) {
                if(position_clicked == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "成员信息");
                    bundle.putString("data", clickedUser.toString());
                    bundle.putBoolean("canEdit",false);
                    CommonActivityWithFragment.launch(getContext(),MemberInfoFragment.class,bundle);
                }else{
                    // Row 1 gives code 0, row 2 gives 2 and row 3 gives 1.
                    if (position_clicked == 1) {
                        addIndex = 0;
                    } else if (position_clicked == 2) {
                        addIndex = 2;
                    } else if (position_clicked == 3) {
                        addIndex = 1;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("title", "添加成员");
                    bundle.putInt("data", addIndex);
                    bundle.putString("clickedId", String.valueOf(clickedUser.getId()));
                    CommonActivityWithFragment.launch(getContext(),AddMemeberFragment.class,bundle);
                }

            }

            @Override
            public void onDel() {
                AppUtils.showAlertOa(getContext(),"提示", "是否要删除"+clickedUser.getName(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String urlApi = UrlConfig.getInstances().api_del_member() + clickedUser.getId();
                        loadData(urlApi, null, true, 1, new RequestSuccessLinstener() {
                            @Override
                            public void onSuccess(String response) {
                                ViewUtil.showToast(getContext(), "删除成功！");
                                loadDataHttp();
                            }
                        });

                    }
                }, null);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(ftvTree);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.activity_new_family_tree;
    }

    /**
     * Runs on the main thread for each posted EventBusRefreshAddMember and refetches the tree.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventBusRefreshAddMember data) {
        DebugUtil.debug("上界面收到刷新通知------");
        loadDataHttp();
    }
}

/*
 * Shows a family tree as a custom ViewGroup in which every family member is an inflated item view,
 * and the view can be dragged and zoomed. setFamilyMember removes the previous views, stores the
 * per-generation data, reads the selected member and relatives, and inflates views that are added
 * as children; initView groups the per-generation views into rows in allUserStepView. onMeasure
 * gives every child the same fixed size, onLayout places the rows under an anchor point centred in
 * the view, and onDraw joins each row view to its parent's view and to its spouse's view. Drags
 * past a small threshold are taken from the children and turned into scrolling, while taps on an
 * item report its FamilyBean to the listener.
 */
package com.code.family.tree.widget.familytree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ImageLoaderUtils;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简述：家族树
 */

public class MtFamilyTreeView1 extends ViewGroup {
    //我的
    private View mMineView;
    //配偶
    private View mSpouseView;
    //父亲
    private View mFatherView;
    //母亲
    private View mMotherView;
    //爷爷
    private View mPaternalGrandFatherView;
    //奶奶
    private View mPaternalGrandMotherView;
    //姥爷
    private View mMaternalGrandFatherView;
    //姥姥
    private View mMaternalGrandMotherView;
    //曾祖父
    private View mPaternalGrandFather1View;
    //曾祖母
    private View mPaternalGrandMother1View;
    //兄弟
    private List<View> mBrothersView;
    //顶级儿女
    private List<Map<String, Object>> mAllChildrenView = new ArrayList<>();
    //儿女
    private List<View> mChildrenView;
    //儿女配偶
    private List<View> mChildSpouseView;
    //孙子女
    private List<View> mGrandChildrenView;
    //孙子女配偶
    private List<View> mGrandSpouseView;

    //曾孙子女
    private List<View> mGrandChildrenView1;
    //曾孙子女配偶
    private List<View> mGrandSpouseView1;
    //玄孙子女
    private List<View> mGrandChildrenView2;
    //玄孙子女配偶
    private List<View> mGrandSpouseView2;

    /**
     * Member passed to setFamilyMember, marked selected in initData; its item is the anchor for
     * layout.
     */
    private FamilyBean mFamilyMember;

    /**
     * Relatives read from mFamilyMember in initData and rebuilt on every setFamilyMember call; the
     * mother comes from the father's wife, so with no parent there is no mother either.
     */
    private FamilyBean mMySpouse;
    private FamilyBean mMyFather;
    private FamilyBean mMyMother;
    private List<FamilyBean> mMyBrothers;
    private List<FamilyBean> mMyChildren;

    // ----------------------------------------------------------------
    private Paint mPaint;
    /**
     * One path shared by every line drawn; each segment resets it before moveTo so earlier
     * segments are not drawn again.
     */
    private Path mPath;

    // ----------------------------------------------------------------
    private int mScrollWidth;

    /**
     * Pixel sizes worked out once in init from the dp constants below; layout, measuring and all
     * line positions use these, never the dp values.
     */
    private int mSpacePX;
    private int mLineWidthPX;
    private int mItemWidthPX;
    private int mItemHeightPX;

    /**
     * Visible size taken from the last onMeasure call, used by onLayout to work out a centred
     * scroll position.
     */
    private int mShowWidthPX;
    private int mShowHeightPX;

    private int mGrandChildrenMaxWidth;

    /**
     * Measure specs with mode EXACTLY built from the item size, so each child measures to exactly
     * one item whatever its own layout params ask.
     */
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    // ----------------------------------------------------------------
    private int mLastTouchX;
    private int mLastTouchY;
    private int mCurrentX;
    private int mCurrentY;
    private int mLastInterceptX;
    private int mLastInterceptY;
    /**
     * Zoom factor applied with setScaleX/setScaleY; doEnlarge and doShrinkDown change it in steps
     * of 0.1 between 1.0 and about 1.5.
     */
    private float mCurrentScale = 1;

    /**
     * Sizes in dp; an item is 50 wide and 80 tall, so the avatar square takes 50 and the two text
     * rows share the other 30.
     */
    private final static int LINE_WIDTH_DP = 1;
    private final static int ITEM_WIDTH_DP = 50;
    private final static int ITEM_HEIGHT_DP = 80;
    private final static int SPACE_WIDTH_DP = 60;
    private final static float NAME_TEXT_SIZE_SP = 11.0f;
    private final static float CALL_TEXT_SIZE_SP = 9.0f;
    private static final int SCROLL_WIDTH = 2;
    /**
     * Listener that receives the FamilyBean of a tapped item; without it taps do nothing.
     */
    private OnFamilySelectListener mOnFamilySelectListener;

    public MtFamilyTreeView1(Context context) {
        this(context, null, 0);
        init();
    }

    public MtFamilyTreeView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public MtFamilyTreeView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the dp constants to pixels, builds the fixed child measure specs and sets up the
     * stroke paint, so it has to run before any measure, layout or draw.
     */
    private void init() {
        // A ViewGroup skips onDraw by default; without this line no connecting lines would be
        // drawn.
        setWillNotDraw(false);
        mScrollWidth = DisplayUtil.dip2px(SCROLL_WIDTH);
        mSpacePX = DisplayUtil.dip2px(SPACE_WIDTH_DP);
        mLineWidthPX = DisplayUtil.dip2px(LINE_WIDTH_DP);
        mItemWidthPX = DisplayUtil.dip2px(ITEM_WIDTH_DP);
        mItemHeightPX = DisplayUtil.dip2px(ITEM_HEIGHT_DP);

        mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mItemWidthPX, MeasureSpec.EXACTLY);
        mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeightPX, MeasureSpec.EXACTLY);

        // Stroke style with the line width in pixels makes every path appear as a thin line of one
        // fixed colour instead of a filled shape.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.reset();
        mPaint.setColor(0xff44cba5);
        mPaint.setStrokeWidth(mLineWidthPX);
        mPaint.setStyle(Paint.Style.STROKE);

        mPath = new Path();
        mPath.reset();
    }

    /**
     * Clears the list in place when it exists and creates an empty one when it is null, then
     * returns it, so callers must assign the result; for example a null mBrothersView becomes a
     * new empty list that initView can clear and fill.
     */
    private <T> List<T> resetList(List<T> value) {
        if (value != null) {
            value.clear();
        } else {
            value = new ArrayList<>();
        }
        return value;
    }

    /**
     * Clears everything from the previous member before a new tree is built: first all child
     * views, then the view references, view lists and relatives.
     */
    private void recycleAllView() {
        // Done first so the views inflated for the new member do not pile up on top of the old
        // ones, because createFamilyView adds every view it inflates.
        removeAllViews();
        mMineView = null;
        mSpouseView = null;
        mFatherView = null;
        mMotherView = null;
        mPaternalGrandFatherView = null;
        mPaternalGrandMotherView = null;
        mMaternalGrandFatherView = null;
        mMaternalGrandMotherView = null;
        mPaternalGrandFather1View = null;
        mPaternalGrandMother1View = null;
        mBrothersView = resetList(mBrothersView);
        mAllChildrenView = new ArrayList<>();
        mChildrenView = resetList(mChildrenView);
        mChildSpouseView = resetList(mChildSpouseView);
        mGrandChildrenView = resetList(mGrandChildrenView);
        mGrandSpouseView = resetList(mGrandSpouseView);
        mGrandChildrenView1 = resetList(mGrandChildrenView1);
        mGrandSpouseView1 = resetList(mGrandSpouseView1);
        mGrandChildrenView2 = resetList(mGrandChildrenView2);
        mGrandSpouseView2 = resetList(mGrandSpouseView2);
        // Both generation lists are replaced here; setFamilyMember then sets allDataDaishu from
        // its argument, so this order must stay.
        allDataDaishu = new ArrayList<>();
        allUserStepView = new ArrayList<>();
        mMySpouse = null;
        mMyFather = null;
        mMyMother = null;
        if (mMyBrothers != null) {
            mMyBrothers.clear();
            mMyBrothers = null;
        }
        if (mMyChildren != null) {
            mMyChildren.clear();
            mMyChildren = null;
        }
    }

    /**
     * Copies the selected member and its relatives into fields for initView; familyMember must not
     * be null since it is dereferenced at once.
     */
    private void initData(FamilyBean familyMember) {
        mFamilyMember = familyMember;
        mFamilyMember.setSelect(true);
        mMySpouse = mFamilyMember.getWife();
        mMyFather = mFamilyMember.getParent();

        if (mFamilyMember.getParent() != null) {
            mMyMother = mFamilyMember.getParent().getWife();
        }

        mMyBrothers = mFamilyMember.getBrothers();
        mMyChildren = mFamilyMember.getChildren();
    }

    private void initWidthAndHeight() {
        int[] widths = new int[]{
                390, // middle
                280, // left
                50, // right
                50, // top
                50, // bottom
        };

        if (mMySpouse != null) {
            widths[2] = 3 * ITEM_WIDTH_DP + SPACE_WIDTH_DP;
        }

        if (mMyBrothers != null && mMyBrothers.size() > 1) {
            widths[2] = 2 * mMyBrothers.size() * (ITEM_WIDTH_DP + SPACE_WIDTH_DP) + ITEM_WIDTH_DP;
        }
    }

    /**
     * Inflates views for the member, spouse, paternal ancestors, mother, brothers and the nested
     * child tree, then builds one view row per generation from allDataDaishu. Every
     * createFamilyView call also adds its view as a child.
     */
    private void initView() {
        mMineView = this.createFamilyView(mFamilyMember);

        if (mMySpouse != null) {
            mSpouseView = this.createFamilyView(mMySpouse);
        }

        if (mMyFather != null) {
            mFatherView = this.createFamilyView(mMyFather);
            FamilyBean grandFather = null;
            FamilyBean grandMother = null;

            if (mMyFather != null) {
                grandFather = mMyFather.getParent();
            }

            if (grandFather != null) {
                grandMother = mMyFather.getParent().getWife();
            }
            // The paternal line goes up from the grandfather through his parent to that parent's
            // parent, adding a view for the wife at each level that has one.
            if (grandFather != null) {
                mPaternalGrandFatherView = createFamilyView(grandFather);
                FamilyBean paternalGrandFather1;//曾祖父，爷爷的父亲
                FamilyBean paternalGrandMother1;//曾祖母，爷爷的母亲
                if (grandFather.getParent() != null) {
                    paternalGrandFather1 = grandFather.getParent();
                    mPaternalGrandFather1View = createFamilyView(paternalGrandFather1);
                    DebugUtil.debug("画了爷爷1新的" + paternalGrandFather1.getName());

                    if (paternalGrandFather1.getWife() != null) {
                        paternalGrandMother1 = paternalGrandFather1.getWife();
                        mPaternalGrandMother1View = createFamilyView(paternalGrandMother1);
                    }

                    if (paternalGrandFather1.getParent() != null) {
                        FamilyBean paternalGrandFather2;//高祖父，曾祖父的父亲
                        FamilyBean paternalGrandMother2;//高祖母，曾祖父的母亲
                        paternalGrandFather2 = paternalGrandFather1.getParent();
                        mPaternalGrandFather2View = createFamilyView(paternalGrandFather2);
                        DebugUtil.debug("画了爷爷2新的" + paternalGrandFather2.getName());

                        if (paternalGrandFather2.getWife() != null) {
                            paternalGrandMother2 = paternalGrandFather2.getWife();
                            mPaternalGrandMother2View = createFamilyView(paternalGrandMother2);
                        }
                    }
                }
            }
            if (grandMother != null) {
                mPaternalGrandMotherView = createFamilyView(grandMother);
            }
        }

        if (mMyMother != null) {
            mMotherView = createFamilyView(mMyMother);
        }

        // Safe to call clear here only because recycleAllView made these lists non-null; calling
        // initView without setFamilyMember first would fail on a null list.
        mBrothersView.clear();
        if (mMyBrothers != null) {
            for (FamilyBean brother : mMyBrothers) {
                mBrothersView.add(createFamilyView(brother));
            }
        }

        mChildrenView.clear();
        mAllChildrenView.clear();
        // setChildData returns a nested map per child (own view, spouse view, sub-tree), so the
        // whole descendant tree is inflated recursively.
        if (mMyChildren != null) {//我有多个儿女
            mAllChildrenView = setChildData(mMyChildren);
        }

        // Generation i is expected at index i - 1 as a map keyed by i; value.get(i) must give a
        // non-null list or the loop throws. Each member is followed by its spouse, so a generation
        // [A with wife W, B] gives the row [A, W, B].
        for (int i = 1; i <= allDataDaishu.size(); i++) {
            HashMap<Integer, List<FamilyBean>> value = allDataDaishu.get(i - 1);
            List<View> familyList = new ArrayList<>();
            for (FamilyBean child : value.get(i)) {
                familyList.add(createFamilyView(child));
                if (child.getWife() != null) {
                    familyList.add(createFamilyView(child.getWife()));
                }
            }
            allUserStepView.add(familyList);
        }
    }

    /**
     * Builds one map per child: "nanView" and "nanData" for the child, "nvView" when the child has
     * a wife, and "ziView"/"ziData" only when the child has at least one child, in which case the
     * same method is called again on that list. A leaf therefore has no "ziView" key.
     */
    private List<Map<String, Object>> setChildData(List<FamilyBean> allChilds) {
        List<Map<String, Object>> mListData = new ArrayList<>();
        Map<String, Object> mapData;
        for (FamilyBean child : allChilds) {
            mapData = new HashMap<>();
            mapData.put("nanView", createFamilyView(child));
            mapData.put("nanData", child);
            if (child.getWife() != null) {
                mapData.put("nvView", createFamilyView(child.getWife()));
            }

            List<FamilyBean> myZi = child.getChildren();
            if (myZi != null && myZi.size() > 0) {
                mapData.put("ziView", setChildData(myZi));
                mapData.put("ziData", myZi);
            }

            mListData.add(mapData);
        }
        return mListData;
    }

    /**
     * Inflates one item for a member, sizes it to the fixed item size, fills the avatar and both
     * text rows, tags it with the FamilyBean, attaches the click listener and adds it to this
     * group.
     */
    private View createFamilyView(FamilyBean familyData) {
        // Inflating with this group as parent but attachToRoot false gives the view layout params
        // from this group, which are then set to the item size; addView further down attaches it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_family, this, false);
        view.getLayoutParams().width = mItemWidthPX;
        view.getLayoutParams().height = mItemHeightPX;
        view.setTag(familyData);

        ImageView ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        // The avatar is a square as wide as the item; the two text rows split what is left, (80 -
        // 50) / 2 = 15 dp each in pixels.
        ivAvatar.getLayoutParams().height = mItemWidthPX;

        TextView tvCall = (TextView) view.findViewById(R.id.tv_call);
        tvCall.getLayoutParams().height = (mItemHeightPX - mItemWidthPX) / 2;
        tvCall.setTextSize(CALL_TEXT_SIZE_SP);
        tvCall.setText("(" + familyData.getName() + ")");

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.getLayoutParams().height = (mItemHeightPX - mItemWidthPX) / 2;
        tvName.setTextSize(NAME_TEXT_SIZE_SP);
        tvName.setText(AppUtils.getFullName(familyData.getSurname(), familyData.getName()));

        // Avatar URL is the configured image base joined with the stored avatar path; it is loaded
        // only when that path is not blank, otherwise a local drawable is picked by sex, where "1"
        // selects R.drawable.nv and any other value R.drawable.nan.
        String imgPath = UrlConfig.getInstances().API_OA_IMG_BASE() + familyData.getAvatar();
        if (StringUtils.isNotBlank(familyData.getAvatar())) {
            ImageLoader.getInstance().displayImage(imgPath, ivAvatar, ImageLoaderUtils.getUserCenterOptions(familyData));
        } else {
            if (familyData != null) {
                ivAvatar.setImageResource("1".equals(familyData.getSex()) ? R.drawable.nv : R.drawable.nan);
            }
        }

        view.setOnClickListener(click);
        view.setTag(familyData);
        addView(view);

        return view;
    }

    /**
     * Shared by all items; keeps the tapped item's layout position and the current scroll in
     * fields before passing the tagged FamilyBean to the listener.
     */
    private View.OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnFamilySelectListener != null) {
                mCurrentLeft = v.getLeft();
                mCurrentTop = v.getTop();
                mCurrentScrollX = getScrollX();
                mCurrentScrollY = getScrollY();
                mOnFamilySelectListener.onFamilySelect((FamilyBean) v.getTag());
            }
        }
    };

    /**
     * Stores the given sizes as the visible area and measures every child with the fixed item
     * specs, so each child's measured size is always one item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mShowWidthPX = MeasureSpec.getSize(widthMeasureSpec);
        mShowHeightPX = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(mWidthMeasureSpec, mHeightMeasureSpec);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    private int drawTop(View mineView, View paternalGrandFatherView, View paternalGrandMotherView) {
        int mineTop = mineView.getTop();
        int mineLeft = mineView.getLeft();
        int mineRight = mineView.getLeft();
        int top;
        top = mineTop - mSpacePX * 2 - mItemHeightPX;
        int left = mineLeft;
        int right = mineRight;
        setGrandParentFrame(paternalGrandFatherView, paternalGrandMotherView, left, top);
        return top;
    }

    private int[] calcChildsWidth1(int daishu) {
        int nanWidth = 0;//儿子的宽度数量
        List<FamilyBean> zi2 = null;
        if (daishu - 1 < allDataDaishu.size()) {
            zi2 = allDataDaishu.get(daishu - 1).get(daishu);
            nanWidth = zi2.size();
            if (zi2 != null && zi2.size() > 0) {
                for (FamilyBean zi : zi2) {
                    if (zi.getWife() != null) {
                    }
                }
            }
        }
        int zizinv = 0;//子女的总数量
        if (daishu < allDataDaishu.size()) {
            zi2 = allDataDaishu.get(daishu).get(daishu + 1);
            if (zi2 != null && zi2.size() > 0) {
                for (FamilyBean zo2 : zi2) {
                    if (zo2.getWife() != null) {
                        zizinv += 2;//有配偶
                    } else {
                        zizinv += 1;
                    }
                }
            }
        }
        return new int[]{nanWidth, zizinv};
    }

    List<HashMap<Integer, List<FamilyBean>>> allDataDaishu = new ArrayList<>();
    List<List<View>> allUserStepView = new ArrayList<>();

    private int[] calcChildsWidth2(int daishu) {
        List<FamilyBean> zi2 = null;
        int zizinv = 0;//子女的总数量
        int zi2JSMax = 0;//子女单排最多的数量
        int daiMax = 0;
        if (daishu - 1 < allDataDaishu.size()) {
            for (int i = daishu - 1; i < allDataDaishu.size(); i++) {
                zi2 = allDataDaishu.get(i).get(i + 1);
                if (zi2.size() > zi2JSMax) {
                    zi2JSMax = zi2.size();
                    daiMax = i + 1;
                    if (zi2 != null && zi2.size() > 0) {
                        for (FamilyBean zo2 : zi2) {
                            if (zo2.getWife() != null) {
                                zizinv += 2;//有配偶
                            } else {
                                zizinv += 1;
                            }
                        }
                    }
                }
            }
        }
        return new int[]{zi2JSMax, zizinv, daiMax};
    }

    /**
     * @param myView 父节点的视图
     * @param list   儿子们的数据
     */
    private void drawDown3(View myView, List<Map<String, Object>> list) {
        if (list == null || list.size() == 0)
            return;

        int endLineY = myView.getTop() + mItemHeightPX + mSpacePX * 2;
        int myDaiShu = queryUserDai((FamilyBean) list.get(0).get("nanData"));//儿子多少代；
        if (myDaiShu == -1) {
            DebugUtil.error("未知异常！");
            myDaiShu = 0;
        }

        int nanWidth = calcChildsWidth1(myDaiShu)[0];//儿子的宽度数量
        int[] childWidth2 = calcChildsWidth2(myDaiShu);
        int zizinvMax = childWidth2[1];//子女的总数量
        int zizinv2JSMax = childWidth2[0];//子女最多分支数量
        int daiMax = childWidth2[2];//子女所在的代数
        int nvWidth;
        if (nanWidth <= 2) {//儿子不超过两个的情况

            nvWidth = (zizinvMax - 1) * mItemWidthPX + (zizinvMax - 1) * mSpacePX / 2;//筑排的女儿宽度
        } else {
            nvWidth = (zizinvMax - 1) * mItemWidthPX + (zizinvMax - 1) * mSpacePX / ((nanWidth - 1) * 2);//筑排的女儿宽度
        }

        if (nanWidth >= zizinv2JSMax) {
            nvWidth = 0;
        }
        if (list != null && list.size() != 0) {
            float sonNanLeft = myView.getLeft();
            float sonNvLeft;
            int childSpace = Math.max(mSpacePX + mItemWidthPX, nvWidth);
            for (int i = 0; i < list.size(); i++) {

                //孙子代项目
                View sonNan = (View) list.get(i).get("nanView");

                FamilyBean nanData = (FamilyBean) list.get(i).get("nanData");
                FamilyBean nvData = nanData.getWife();

                setChildViewFrame(sonNan, (int) sonNanLeft, endLineY, mItemWidthPX,
                        mItemHeightPX);

                if (nvData != null) {
                    sonNvLeft = sonNanLeft + mSpacePX + mItemWidthPX;
                    View sonNv = (View) list.get(i).get("nvView");
                    if (sonNv != null) {
                        setChildViewFrame(sonNv, (int) sonNvLeft, endLineY, mItemWidthPX,
                                mItemHeightPX);
                    }

                    sonNanLeft = sonNvLeft + childSpace;
                } else {
                    sonNanLeft += childSpace;
                }

                //孙子女
                if (nanData.getChildren() != null && nanData.getChildren().size() > 0) {
                    drawDown3(sonNan, (List<Map<String, Object>>) list.get(i).get("ziView"));//递归
                }
            }

        } else {
            DebugUtil.debug("====>会执行么？");
        }
    }

    /**
     * Places each generation row below the previous one, one item height plus one space apart,
     * starting one row below startY. Inside a row the views are placed left to right at startX,
     * startX + (item + space), and so on, in the order initView added them.
     */
    private void drawDown4(int startX, int startY) {

        float sonNanLeft = startX;
        float childSpace = mItemWidthPX + mSpacePX;
        int endLineY = startY + mItemHeightPX + mSpacePX;
        for (int i = 0; i < allUserStepView.size(); i++) {
            List<View> list = allUserStepView.get(i);
            int off = 0;
            for (View sonNan : list) {
                // off counts the views already placed in this row, so with an item of 150 px and a
                // space of 180 px the third view lands at startX + 660.
                float othre = sonNanLeft + childSpace * off++;
                setChildViewFrame(sonNan, (int) othre, endLineY, mItemWidthPX,
                        mItemHeightPX);
            }
            // The next row starts one item height plus one space lower; with a 240 px item and a
            // 180 px space, rows under an anchor at 720 start at 1140, 1560, 1980 and so on.
            endLineY = endLineY + mItemHeightPX + mSpacePX;
        }
        DebugUtil.debug("绘制完成====》");
    }

    private int queryUserDai(FamilyBean myData) {
        for (HashMap<Integer, List<FamilyBean>> nanData : this.allDataDaishu) {
            for (Map.Entry<Integer, List<FamilyBean>> usersDai : nanData.entrySet()) {

                if (usersDai.getValue().contains(myData)) {
                    return usersDai.getKey();
                }
            }
        }
        return -1;
    }

    private int mCurrentLeft = 0;
    private int mCurrentTop = 0;
    private int mCurrentScrollX = 0;
    private int mCurrentScrollY = 0;

    /**
     * Works out a scroll position centred on the view the first time, then sets an anchor point
     * and lets drawDown4 place the generation rows from it; nothing is placed until a member has
     * been set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mCurrentScrollX == 0 && mCurrentScrollY == 0) {
            mCurrentScrollX = (left + right - mShowWidthPX) / 2;//第一次进入时布局，计算滚动条位置
            mCurrentScrollY = (top + bottom - mShowHeightPX) / 2;
        }
        if (mMineView != null) {
            int mineViewLeft, mineViewTop;

            if (mCurrentLeft == 0 && mCurrentTop == 0) {
                // The anchor is centred horizontally and lifted by half an item height: with left
                // 0, right 1080 and an item 150 px wide, left = (1080 - 150) / 2 = 465; with top
                // 0, bottom 1920 and an item 240 px tall, top = (1920 - 480) / 2 = 720.
                mineViewLeft = (left + right - mItemWidthPX) / 2;
                mineViewTop = (top + bottom - mItemHeightPX - mItemHeightPX) / 2;
            } else {

                mineViewLeft = (left + right - mItemWidthPX) / 2;
                mineViewTop = (top + bottom - mItemHeightPX - mItemHeightPX) / 2;
            }

            drawDown4(mineViewLeft, mineViewTop);
        }
    }

    private void setGrandParentFrame(View mPaternalGrandFatherView, View mPaternalGrandMotherView, int top, int left) {
        int offset = 2 * mItemWidthPX / 3;
        if (mPaternalGrandFatherView != null && mPaternalGrandMotherView != null) {
            setChildViewFrame(mPaternalGrandFatherView, top - offset, left, mItemWidthPX, mItemHeightPX);
            setChildViewFrame(mPaternalGrandMotherView, top + offset, left, mItemWidthPX, mItemHeightPX);
        } else if (mPaternalGrandFatherView != null) {
            setChildViewFrame(mPaternalGrandFatherView, top, left, mItemWidthPX, mItemHeightPX);
        } else if (mPaternalGrandMotherView != null) {
            setChildViewFrame(mPaternalGrandMotherView, top, left, mItemWidthPX, mItemHeightPX);
        }
    }

    /**
     * Lays out a child at the given corner with the given size; views never passed here keep no
     * layout position.
     */
    private void setChildViewFrame(View childView, int left, int top, int childWidth, int childHeight) {
        childView.layout(left, top, childWidth + left, childHeight + top);
    }

    /**
     * The only drawing is the parent and spouse lines from drawChildrenLine5; child items draw
     * themselves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawChildrenLine5(canvas);
    }

    private void drawSpouseLine(Canvas canvas) {
        if (mSpouseView != null) {
            int mineStartX = (int) mMineView.getX() + mItemWidthPX / 2;
            int spouseEndX = (int) mSpouseView.getX() + mItemWidthPX / 2;
            int spouseEndY = (int) mSpouseView.getY() + mItemWidthPX / 2;
            mPath.reset();
            mPath.moveTo(mineStartX, spouseEndY);
            mPath.lineTo(spouseEndX, spouseEndY);
            canvas.drawPath(mPath, mPaint);
        }
    }

    private void drawParentLine(Canvas canvas) {
        if (mMineView == null) return;
        int mineX = (int) mMineView.getX();
        int mineY = (int) mMineView.getY();
        int fatherX;
        int motherX;
        int startY;
        int endY;

        if (haveEitherParent()) {
            startY = mineY + mItemWidthPX / 2;
            endY = mineY + mItemWidthPX / 2;
            int startX = mineX + mItemWidthPX / 2;
            int endX = mineX + mItemWidthPX / 2;
            if (mFatherView != null) {
                endY = (int) mFatherView.getY() + mItemWidthPX / 2;
            } else if (mMotherView != null) {
                endY = (int) mMotherView.getY() + mItemWidthPX / 2;
            }
            mPath.reset();
            mPath.moveTo(startX, startY);
            mPath.lineTo(endX, endY);
            canvas.drawPath(mPath, mPaint);
        }

        if (haveBothParent()) {
            fatherX = (int) mFatherView.getX() + mItemWidthPX / 2;
            motherX = (int) mMotherView.getX() + mItemWidthPX / 2;
            startY = (int) mFatherView.getY() + mItemWidthPX / 2;
            endY = (int) mFatherView.getY() + mItemWidthPX / 2;

            mPath.reset();
            mPath.moveTo(fatherX, startY);
            mPath.lineTo(motherX, endY);
            canvas.drawPath(mPath, mPaint);
        }

        if (mPaternalGrandFatherView != null || mPaternalGrandMotherView != null) {
            drawGrandParentLine(canvas, mFatherView, mPaternalGrandFatherView, mPaternalGrandMotherView);
        }

        if (mMaternalGrandFatherView != null || mMaternalGrandMotherView != null) {
            drawGrandParentLine(canvas, mMotherView, mMaternalGrandFatherView, mMaternalGrandMotherView);
        }

        if (mPaternalGrandFather1View != null || mPaternalGrandMother1View != null) {
            drawGrandParentLine(canvas, mPaternalGrandFatherView, mPaternalGrandFather1View, mPaternalGrandMother1View);
        }
        if (mPaternalGrandFather2View != null || mPaternalGrandMother2View != null) {
            drawGrandParentLine(canvas, mPaternalGrandFather1View, mPaternalGrandFather2View, mPaternalGrandMother2View);
        }
    }

    /**
     * Great-great-grandparent views on the paternal side, set in initView only when the paternal
     * line goes that far up.
     */
    private View mPaternalGrandFather2View;
    private View mPaternalGrandMother2View;

    private void drawGrandParentLine(Canvas canvas, View parentView, View leftView, View rightView) {
        int parentX = (int) parentView.getX() + mItemWidthPX / 2;
        int parentLeftBottomY = (int) parentView.getY() + mItemWidthPX / 2;

        int endY;

        if (leftView != null) {
            endY = (int) leftView.getY() + mItemWidthPX / 2;
        } else if (rightView != null) {
            endY = (int) rightView.getY() + mItemWidthPX / 2;
        } else {
            endY = parentLeftBottomY;
        }

        mPath.reset();
        mPath.moveTo(parentX, parentLeftBottomY);
        mPath.lineTo(parentX, endY);
        canvas.drawPath(mPath, mPaint);

        if (leftView != null && rightView != null) {
            int leftX = (int) leftView.getX() + mItemWidthPX / 2;
            int rightX = (int) rightView.getX() + mItemWidthPX / 2;

            mPath.reset();
            mPath.moveTo(leftX, endY);
            mPath.lineTo(rightX, endY);
            canvas.drawPath(mPath, mPaint);
        }
    }

    private void drawBrothersLine(Canvas canvas) {
        if (mBrothersView != null && mBrothersView.size() > 0) {
            View lastBrother = mBrothersView.get(mBrothersView.size() - 1);
            int endLineX1 = (int) mMineView.getX() + mItemWidthPX / 2;
            int lineY = (int) lastBrother.getY() - mSpacePX;

            int startLineX1 = (int) lastBrother.getX() + mItemWidthPX / 2;
            int startLineY1 = lineY;

            mPath.reset();
            mPath.moveTo(startLineX1, startLineY1);
            mPath.lineTo(endLineX1, startLineY1);
            canvas.drawPath(mPath, mPaint);

            for (View brother : mBrothersView) {
                int startLineX2 = (int) brother.getX() + mItemWidthPX / 2;
                int startLineY2 = (int) brother.getY() + mSpacePX;
                int endLineX2 = startLineX2;
                int endLineY2 = lineY;

                mPath.reset();
                mPath.moveTo(startLineX2, startLineY2);
                mPath.lineTo(endLineX2, endLineY2);
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    private void drawChildrenLine4(Canvas canvas) {
        if (mAllChildrenView != null && mAllChildrenView.size() > 0) {
            drawChildrenLine3(canvas, mMineView, mAllChildrenView);
        }
    }

    /**
     * Finds the row view whose member id equals this member's parentId by scanning every row in
     * allUserStepView; returns the first match, or null when the parent has no view, as in the top
     * generation.
     */
    private View getParentView(View myView) {
        if (myView == null)
            return null;
        FamilyBean myData = (FamilyBean) myView.getTag();
        int parentId = myData.getParentId();
        for (List<View> valuess : this.allUserStepView) {
            for (View object : valuess) {
                FamilyBean valuesData = (FamilyBean) object.getTag();
                if (valuesData.getId() == parentId) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Finds the row view of this member's wife by matching ids across every row; null when there
     * is no wife or she has no view.
     */
    private View getWafeView(View myView) {
        if (myView == null) return null;
        FamilyBean wafe = ((FamilyBean) myView.getTag()).getWife();
        if (wafe == null) return null;
        for (List<View> valuess : this.allUserStepView) {
            for (View object : valuess) {
                FamilyBean valuesData = (FamilyBean) object.getTag();
                if (valuesData.getId() == wafe.getId()) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Draws the parent and spouse lines for every view in allUserStepView. Both lookups scan every
     * row, so each draw checks each view against all the others.
     */
    private void drawChildrenLine5(Canvas canvas) {

        //1：：查父节点在哪里
        for (List<View> valuess : this.allUserStepView) {
            for (View object : valuess) {
                View parentView = getParentView(object);//父节点
                if (parentView != null) {
                    int startX = (int) parentView.getX() + mItemWidthPX / 2;
                    int startY = (int) parentView.getY() + mItemHeightPX;
                    // A parent with a spouse is joined from the middle of the gap beside it: with
                    // an item of 150 px and a space of 180 px, a parent at x 100 gives x = 100 +
                    // 150 + 90 = 340, half way to a spouse placed at 430.
                    if (((FamilyBean) parentView.getTag()).getWife() != null) {
                        //父节点有配偶的情况下;竖线向婚姻线延申
                        startX = (int) parentView.getX() + mItemWidthPX + mSpacePX / 2;
                        startY = (int) parentView.getY() + mItemHeightPX / 2;
                        // Drops from mid-height to the parent's bottom edge (h / 2 + h / 2, which
                        // for an odd h is one pixel short), so the child line starts at the same
                        // height as it does for a parent without a spouse.
                        int p2y = (int) parentView.getY() + mItemHeightPX / 2 + mItemHeightPX / 2;
                        mPath.reset();
                        mPath.moveTo(startX, startY);
                        mPath.lineTo(startX, p2y);
                        canvas.drawPath(mPath, mPaint);
                        startY = p2y;
                    }

                    // The line ends at the top centre of the child's item; if the child does not
                    // sit straight under the start point the line is slanted.
                    int endX = (int) object.getX() + mItemWidthPX / 2;
                    int endY = (int) object.getY();
                    mPath.reset();
                    mPath.moveTo(startX, startY);
                    mPath.lineTo(endX, endY);
                    canvas.drawPath(mPath, mPaint);
                }

                // Marriage line goes from the member's right edge at mid-height across to the
                // spouse's left edge on the same y.
                View wafeView = getWafeView(object);//婚姻线
                if (wafeView != null) {
                    int p1x = (int) object.getX() + mItemWidthPX;
                    int p1y = (int) object.getY() + mItemHeightPX / 2;
                    int p2x = (int) wafeView.getX();
                    mPath.reset();
                    mPath.moveTo(p1x, p1y);
                    mPath.lineTo(p2x, p1y);
                    canvas.drawPath(mPath, mPaint);
                }
            }
        }
    }

    private void drawChildrenLine3(Canvas canvas, View parentView, List<Map<String, Object>> list) {
        if (list != null && list.size() > 0) {
            int parentStartX = (int) parentView.getX() + mItemWidthPX / 2;
            int parentStartY = (int) parentView.getY() + mItemHeightPX;
            int parentEndX = parentStartX;
            int parentEndY = parentStartY + mSpacePX;

            mPath.reset();
            mPath.moveTo(parentStartX, parentStartY);
            mPath.lineTo(parentEndX, parentEndY);
            canvas.drawPath(mPath, mPaint);

            int maxI = list.size() - 1;
            for (int i = 0; i <= maxI; i++) {
                View childNanView = (View) list.get(i).get("nanView");
                FamilyBean childNanData = (FamilyBean) list.get(i).get("nanData");
                int nanStartX = (int) childNanView.getX() + mItemWidthPX / 2;
                int nanStartY = (int) childNanView.getY() - mSpacePX;
                int nanEndX = nanStartX;
                int nanEndY = (int) childNanView.getY() + mItemWidthPX / 2;

                mPath.reset();
                mPath.moveTo(nanStartX, nanStartY);
                mPath.lineTo(nanEndX, nanEndY);
                canvas.drawPath(mPath, mPaint);

                if (childNanData.getWife() != null) {
                    View childNvView = (View) list.get(i).get("nvView");
                    int nvStartX = nanStartX;
                    int nvStartY = (int) childNanView.getY() + mItemWidthPX / 2;
                    int nvEndX = (int) childNvView.getX() + mItemWidthPX / 2;
                    mPath.reset();
                    mPath.moveTo(nvStartX, nvStartY);
                    mPath.lineTo(nvEndX, nvStartY);
                    canvas.drawPath(mPath, mPaint);
                }

                if (i < maxI) {
                    View nextChildView = (View) list.get(i + 1).get("nanView");
                    int bottomStartX = nanStartX;
                    int bottomStartY = nanStartY;
                    int nextChildX = (int) nextChildView.getX() + mItemWidthPX / 2;
                    int bottomEndX = nextChildX;
                    int bottomEndY = nanStartY;
                    mPath.reset();
                    mPath.moveTo(bottomStartX, bottomStartY);
                    mPath.lineTo(bottomEndX, bottomEndY);
                    canvas.drawPath(mPath, mPaint);
                }

                List<FamilyBean> childsZiData = childNanData.getChildren();
                List<Map<String, Object>> childsZiView = (List<Map<String, Object>>) list.get(i).get("ziView");
                if (childsZiData != null && childsZiView != null && childsZiView.size() > 0) {
                    drawChildrenLine3(canvas, childNanView, childsZiView);
                }
            }
        }
    }

    /*
    * 设置家族成员及各代数据
    * */
    public void setFamilyMember(FamilyBean familyMember, List<HashMap<Integer, List<FamilyBean>>> allDaishuList) {
        recycleAllView();

        this.allDataDaishu = allDaishuList;

        this.initData(familyMember);
        this.initWidthAndHeight();
        this.initView();
        // addView has already asked for a new layout; invalidate also redraws the lines for the
        // new tree.
        invalidate();
    }

    /**
     * The check runs before the step, so the scale goes 1.0, 1.1, ... and stops growing once it
     * reaches about 1.5. Scaling turns the whole group around its pivot and does not change layout
     * positions.
     */
    public void doEnlarge() {
        if (mCurrentScale < 1.5f) {
            mCurrentScale += 0.1f;
            setScaleX(mCurrentScale);
            setScaleY(mCurrentScale);
        }
    }

    /**
     * Reverse of doEnlarge, in steps of 0.1 and not below about 1.0, so zooming out past the
     * original size is not possible.
     */
    public void doShrinkDown() {
        if (mCurrentScale > 1.0f) {
            mCurrentScale -= 0.1f;
            setScaleX(mCurrentScale);
            setScaleY(mCurrentScale);
        }
    }

    public void setOnFamilySelectListener(OnFamilySelectListener listener) {
        mOnFamilySelectListener = listener;
    }

    private boolean haveEitherParent() {
        return mFatherView != null || mMotherView != null;
    }

    private boolean haveBothParent() {
        return mFatherView != null && mMotherView != null;
    }

    /**
     * Returns true for every event so the gesture stays with this view once it gets here; only
     * ACTION_MOVE scrolls it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // Subtracting the finger's movement makes the content follow the finger: moving
                // from x 300 to 280 gives deltaX -20, so mCurrentX grows by 20 and scrollX grows
                // by 20. Scrolling has no limits.
                int deltaX = touchX - mLastTouchX;
                int deltaY = touchY - mLastTouchY;
                mCurrentX -= deltaX;
                mCurrentY -= deltaY;
                scrollTo(mCurrentX, mCurrentY);

                mLastTouchX = touchX;
                mLastTouchY = touchY;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * ACTION_DOWN is never intercepted, so taps still reach the item click listener; here the
     * start point and current scroll are saved for onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                intercepted = false;
                mLastInterceptX = (int) event.getX();
                mLastInterceptY = (int) event.getY();
                // Starting from the live scroll offset keeps a new drag continuous with where the
                // last one stopped, instead of jumping back.
                mCurrentX = getScrollX();
                mCurrentY = getScrollY();

                mLastTouchX = (int) event.getX();
                mLastTouchY = (int) event.getY();

            }
            break;
            // Intercepts once the finger is mScrollWidth px or more from the down point on either
            // axis: with a 6 px threshold a move of 5 px still goes to the child and 6 px takes
            // the gesture. mLastTouchX is still the down point then, so the first scroll step
            // includes the whole distance moved before intercepting.
            case MotionEvent.ACTION_MOVE: {
                intercepted = Math.abs(((int) event.getX()) - mLastInterceptX) >= mScrollWidth
                        || Math.abs(((int) event.getY()) - mLastInterceptY) >= mScrollWidth;
            }
            break;
            case MotionEvent.ACTION_UP:
            default: {
                intercepted = false;
            }
            break;
        }
        return intercepted;
    }
}

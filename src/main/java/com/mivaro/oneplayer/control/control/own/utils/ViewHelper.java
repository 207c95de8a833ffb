/*
 * Builds and places the views stacked inside a player container: the main and ad player views, a
 * logo image, a programme-number overlay and a text view showing an M-site address. The show
 * methods only create an overlay, size it and store it in the ContainerInfo returned by
 * ControlCore. attachPlayer later swaps the player view in and adds each stored overlay that has
 * no parent yet, directly above the main view. ContainerInfo is the state these methods share, and
 * the public show, clear and attach methods post their view changes through
 * ControlCore.runOnUIThread. The layout helpers turn the logo's fractional margins and alignment
 * into layout params for FrameLayout or plain ViewGroup containers.
 */
package com.mivaro.oneplayer.control.control.own.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.oneplayer.commonutils.UrlHelper;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.control.control.own.ControlCore;
import com.mivaro.oneplayer.control.control.own.view.LogoView;
import com.mivaro.oneplayer.control.control.own.view.PNoView;
import com.mivaro.oneplayer.utils.ImageUtils;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

/**
 * All methods are static and no static fields exist; per-player state lives in the ContainerInfo
 * of the ControlCore passed in.
 */
public class ViewHelper {
    /**
     * 加载播放器 view
     */
    public static void attachPlayer(final ViewGroup container,final View playerView,
                                     final ControlCore controlCore ,final boolean isAd ){
        LogUtils.error("ViewHelper attachPlayer()"+playerView);
        // Nulls are checked before posting, so a null argument makes the call do nothing instead
        // of failing later on the UI thread.
        if(container == null || playerView == null || controlCore == null){
            return;
        }
        controlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ContainerInfo containerInfo = controlCore.getContainerInfo();
                if (!isAd){
                    // Re-attaching the view that is already the visible main view does nothing, so
                    // repeated calls do not remove and re-add it.
                    if(containerInfo.mainPlayerView==playerView&&playerView.getVisibility()==View.VISIBLE){
                        return;
                    }
                    // The old main view's index is read before removal so the new view goes into
                    // the same slot and keeps its place relative to earlier siblings. indexOfChild
                    // gives -1 when there was no old main view or it is not in this container, and
                    // the new view is then appended on top.
                    int mainIndex = container.indexOfChild(containerInfo.mainPlayerView);
                    container.removeView(containerInfo.mainPlayerView);
                    containerInfo.mainPlayerView=playerView;
                    // Switching to the main view hides the ad view rather than removing it.
                    if(containerInfo.adPlayerView!=null)
                        ViewHelper.setVisibility(false,containerInfo.adPlayerView);
                    if(mainIndex!=-1)
                        container.addView(playerView,mainIndex);
                    else
                        container.addView(playerView);
                }else {
                    if(containerInfo.adPlayerView==playerView&&playerView.getVisibility()==View.VISIBLE){
                        return;
                    }
                    // The ad view is appended as the last child, which draws it above the main
                    // view and its overlays; the main view is only hidden and keeps its slot.
                    container.removeView(containerInfo.adPlayerView);
                    containerInfo.adPlayerView=playerView;
                    if( containerInfo.mainPlayerView!=null)
                        ViewHelper.setVisibility(false,containerInfo.mainPlayerView);
                    container.addView(playerView);
                }
                // The attached view is made visible last, which undoes a GONE state left from an
                // earlier switch away from it.
                ViewHelper.setVisibility(true,playerView);
                // Overlays are added only for the main view and only when they have no parent yet,
                // since adding a view that already has a parent throws. Each goes in at index+1,
                // so the latest one sits directly above the main view: adding logo, then number
                // overlay, then address gives the order main, address, number, logo.
                if(!isAd && containerInfo.hasLogo && containerInfo.logoView!=null
                        && containerInfo.logoView.getParent()==null){
                    // 显示水印
                    int index = container.indexOfChild(containerInfo.mainPlayerView);
                    if(index!=-1){
                        LogUtils.error("control 显示水印");
                        container.addView(containerInfo.logoView,index+1);
                    }
                }else if(!containerInfo.hasLogo){
                    container.removeView(containerInfo.logoView);
                }
                if(!isAd && containerInfo.pNoView!=null
                        &&containerInfo.pNoView.getParent()==null){
                        // 显示浮层
                        int index = container.indexOfChild(containerInfo.mainPlayerView);
                        if(index!=-1){
                            LogUtils.error("control 显示浮层");
                            // The hide timer starts each time the overlay is inserted, so the
                            // number shows for about three seconds after every attach that
                            // re-inserts it.
                            container.addView(containerInfo.pNoView,index+1);
                            // 延迟 三秒后 隐藏浮层
                            delayedHidePNoView(controlCore);
                        }
                }
                if(!isAd && containerInfo.hasMUrl && containerInfo.pMUrlView!=null
                        &&containerInfo.pMUrlView.getParent()==null){
                    // 显示M站播放地址
                    int index = container.indexOfChild(containerInfo.mainPlayerView);
                    if(index!=-1){
                        LogUtils.error("control 显示M站播放地址");
                        // The logo receives the address flag and view before the address is
                        // placed; a logo that is a plain ImageView skips this.
                        if(containerInfo.logoView instanceof LogoView){
                            ((LogoView)containerInfo.logoView).setHasMUrl(containerInfo.hasMUrl);
                            ((LogoView)containerInfo.logoView).setPMUrlView(containerInfo.pMUrlView);
                        }
                        container.addView(containerInfo.pMUrlView,index+1);
                        // Position is recomputed right after insertion: under the logo when
                        // hasLogo is set and a logo view is stored, otherwise at margins derived
                        // from the container width.
                        ViewHelper.updateMUrlViewParams(controlCore.getContainer(),containerInfo.hasLogo,
                            containerInfo.logoView, containerInfo.pMUrlView);
                    }
                }else if(!containerInfo.hasMUrl){
                    container.removeView(containerInfo.pMUrlView);
                }
            }
        });
    }

    /**
     * 隐藏view
     * @param isShow true 显示，false 隐藏
     * @param view view对象
     */
    public static void setVisibility(boolean isShow,View view){
        if(view==null){
            return;
        }
        // GONE rather than INVISIBLE, so a hidden player takes no layout space.
        int state = isShow? View.VISIBLE: View.GONE;
        view.setVisibility(state);
        // Only direct SurfaceView children are toggled as well; deeper descendants are left to the
        // parent's visibility.
        if(view instanceof ViewGroup){
            int childCount = ((ViewGroup)view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView =((ViewGroup)view).getChildAt(i);
                if(childView instanceof SurfaceView){
                    childView.setVisibility(state);
                }
            }
        }
    }

    /**
     * 隐藏view
     * @param isShow true 显示，false 隐藏
     * @param view view对象
     */
    public static void setVisibility(boolean isShow,View view,ControlCore controlCore ){
        // Posts the plain overload to the UI thread; a null controlCore makes this a no-op, while
        // a null view is handled by the overload.
        if(controlCore==null)
            return;
        controlCore.runOnUIThread(new Runnable() {
        @Override
        public void run() {
                setVisibility(isShow,view );
            }
        });
    }

    /**
     * 展示 boxPlayInfo 中的Logo
     * @param controlCore controlCore
     * @param boxPlay 接口返回参数
     */
    public static void showLogo(final ControlCore controlCore, final String filePath,final BoxPlayInfo boxPlay ){
        controlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Without a container there is nothing to size the logo against, so no logo is
                    // stored.
                    if(controlCore==null|| controlCore.getContainer()==null){
                        return;
                    }
                    ImageView logoView = new ImageView(controlCore.getContext());
                    logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    logoView =  new LogoView(controlCore.getContext());
                    logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ((LogoView)logoView).setFilePath(filePath);
                    ((LogoView)logoView).setBoxPlay(boxPlay);
                    // The image file's own pixel size gives the aspect ratio used below.
                    int[] imageSize =ImageUtils.getBitmapSize(filePath);
                    int imageWidth = imageSize[0];
                    int imageHeight = imageSize[1];

                    double widthScale =ParseUtil.parseDouble(boxPlay.getLogo().getWidth());
                    ((LogoView)logoView).setWidthScale(widthScale);
                    // Measured sizes are read, so they are zero until the container has been laid
                    // out; with a positive scale the logo width then comes out as zero.
                    int containerViewWidth=controlCore.getContainer().getMeasuredWidth();
                    int containerViewHeight=controlCore.getContainer().getMeasuredHeight();
                    int finalWidth = imageWidth;
                    // Example: container width 1920 and logo width scale 0.1 give 192 pixels;
                    // without a positive scale the image's own width is kept.
                    if(widthScale>0){
                        // 根据比例计算图片的实际宽度
                        finalWidth = (int) (containerViewWidth * widthScale);
                    }
                    // A zero image width stops here, before it would divide by zero below, and no
                    // logo is stored.
                    if(imageWidth==0){
                        return;
                    }
                    // Height keeps the image aspect ratio: a 300x100 image at width 192 gives
                    // 192*100/300 = 64.
                    int finalHeight = (finalWidth*imageHeight) / imageWidth;
                    logoView.setImageBitmap(ImageUtils.getSmallBitmap(filePath,finalWidth,finalHeight));
                    logoView.setLayoutParams(getLogoLayoutParam(controlCore.getContainer(),
                            finalWidth,finalHeight,containerViewWidth,containerViewHeight,boxPlay));
                    // The logo is only stored, not added; attachPlayer adds it above the main view
                    // when it finds it without a parent. Any exception above leaves the earlier
                    // logo state unchanged.
                    ContainerInfo containerInfo =controlCore.getContainerInfo();
                    containerInfo.hasLogo=true;
                    containerInfo.logoView=logoView;
                }catch (Exception e){
                    LogUtils.error("control 加载水印出错:"+e.getMessage());
                }
            }
        });
    }

    /**
     * 隐藏 Logo
     * @param controlCore controlCore
     */
    public static void clearLogo(final ControlCore controlCore){
        if(controlCore==null|| controlCore.getContainerInfo()==null){
            return;
        }
        controlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ContainerInfo containerInfo = controlCore.getContainerInfo();
                // Flags are cleared only when the logo is currently attached; a logo that was
                // stored but never attached keeps hasLogo true and is still added by the next
                // attachPlayer.
                if(containerInfo.logoView!=null && containerInfo.logoView.getParent()!=null){
                    ((ViewGroup)containerInfo.logoView.getParent()).removeView(containerInfo.logoView);
                    containerInfo.logoView=null;
                    containerInfo.hasLogo=false;
                }
            }
        });
    }

    /**
     * 创建节目浮层
     * @param controlCore controlCore
     * @param boxPlay api参数
     */
    public static void showPNoView(final ControlCore controlCore, BoxPlayInfo boxPlay){
        // Missing data or an empty programme number leaves any earlier overlay in ContainerInfo as
        // it is.
        if(boxPlay==null||boxPlay.getData()==null||boxPlay.getData().getProgram()==null){
            return;
        }
        final String pno =boxPlay.getData().getProgram().getPn();
        if(TextUtils.isEmpty(pno)){
            return;
        }
        controlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try{
                    PNoView pNoView = new PNoView(controlCore.getContext());
                    pNoView.setText(pno);
                    // The text view fills the whole container and its gravity pushes the number
                    // into the bottom-right corner.
                    pNoView.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
                    pNoView.setLayoutParams(
                            new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // Stored for attachPlayer, which adds it and schedules its removal three
                    // seconds later.
                    controlCore.getContainerInfo().pNoView=pNoView;
                }catch (Exception e){
                    LogUtils.error("control 节目编号浮层出错:"+e.getMessage());
                }
            }
        });
    }

    /**
     * 显示M站播放地址
     * @param boxPlay  api参数
     * @param controlCore controlCore
     */
    public static void showMUrlView( BoxPlayInfo boxPlay ,ControlCore controlCore){
        if(controlCore==null){
            return;
        }
        if(boxPlay==null||boxPlay.getData()==null||boxPlay.getData().getProgram()==null){
            return;
        }
        // The M-site address is made only when it is to be shown (its codec key is blanked here).
        final String mUrl = controlCore.getPlayerConfig().isShowMUrl()
                ? UrlHelper.getShowPage((int) boxPlay.getData().getProgram().getId()) : null;
        // Clearing hasMUrl makes the next attachPlayer remove any address view still stored; the
        // flag is only touched when the container's tag holds a ContainerInfo.
        if(!controlCore.getPlayerConfig().isShowMUrl()
                ||TextUtils.isEmpty(mUrl)){
            LogUtils.error("control 不需要显示M站播放地址");
            if(controlCore.getContainer()!=null && controlCore.getContainer().getTag() instanceof ContainerInfo){
                controlCore.getContainerInfo().hasMUrl=false;
            }
            return;
        }
        LogUtils.error("control 创建M站播放地址控件");
        controlCore.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                TextView mUrlView = new TextView(controlCore.getContext());
                mUrlView.setText(mUrl);
                // The size is in raw pixels, so it does not scale with screen density.
                mUrlView.setTextSize(TypedValue.COMPLEX_UNIT_PX,20);
                mUrlView.setTextColor(Color.parseColor("#999999"));
                mUrlView.setSingleLine(true);
                mUrlView.setGravity(Gravity.RIGHT);
                ViewGroup.MarginLayoutParams layoutParams = null;
                // In a FrameLayout the view wraps its text and is pinned top-right by layout
                // gravity; other containers get a full-width view whose right text gravity does
                // the alignment. The 30 and 100 pixel margins are replaced by updateMUrlViewParams
                // when attachPlayer inserts the view.
                if(controlCore.getContainer() instanceof FrameLayout){
                    layoutParams =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((FrameLayout.LayoutParams)layoutParams).gravity=Gravity.TOP|Gravity.RIGHT;
                    ((FrameLayout.LayoutParams)layoutParams).leftMargin=(int) 0;
                    ((FrameLayout.LayoutParams)layoutParams).rightMargin= 30;
                    ((FrameLayout.LayoutParams)layoutParams).topMargin=100;
                }else{
                    layoutParams =new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin=0;
                    layoutParams.rightMargin=30;
                    layoutParams.topMargin=100;
                }
                mUrlView.setLayoutParams(layoutParams);
                ContainerInfo containerInfo = controlCore.getContainerInfo();
                // Stored but not attached; attachPlayer adds it above the main view.
                containerInfo.hasMUrl=true;
                containerInfo.pMUrlView=mUrlView;
            }
        });
    }

    /**
     * 获取 logo 布局
     * @param viewGroup viewGrouop
     * @param logoWidth 图片宽度
     * @param logoHeight 图片高度
     * @param containerViewWidth 父布局宽度
     * @param containerViewHeight 父布局高度
     * @param boxPlay api参数
     * @return 布局
     */
    public static ViewGroup.LayoutParams getLogoLayoutParam(ViewGroup viewGroup,int logoWidth,int logoHeight,
                                                             int containerViewWidth,int containerViewHeight,BoxPlayInfo boxPlay){
        // FrameLayout is checked by type because only its params carry a gravity; any other
        // container gets absolute offsets.
        if(viewGroup instanceof FrameLayout){
            return getFrameLayoutParams(logoWidth,logoHeight,containerViewWidth,containerViewHeight,boxPlay);
        }else{
            return getMarginLayoutParams(logoWidth,logoHeight,containerViewWidth,containerViewHeight,boxPlay);
        }
    }

    /**
     * 获取 FrameLayout.LayoutParams
     * @param logoWidth 图片宽度
     * @param logoHeight 图片高度
     * @param containerViewWidth 父布局宽度
     * @param containerViewHeight 父布局高度
     * @param boxPlay api参数
     * @return 布局
     */
    public static ViewGroup.LayoutParams getFrameLayoutParams(int logoWidth,int logoHeight,
                                                              int containerViewWidth,int containerViewHeight,BoxPlayInfo boxPlay){
        // Width and height are the already scaled logo size computed in showLogo.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(logoWidth, logoHeight);
        // Both offsets are fractions of the container width, the vertical one included: width 1920
        // with ax 0.02 and ay 0.03 gives 38 and 57 pixels.
        int marginX = (int) (containerViewWidth*ParseUtil.parseDouble(boxPlay.getLogo().getAx()));
        int marginY = (int) (containerViewWidth*ParseUtil.parseDouble(boxPlay.getLogo().getAy()));
        // Align is matched case-insensitively against exactly lefttop, left_bottom and
        // rightbottom; any other value, null included, falls to top-right.
        if ("lefttop".equalsIgnoreCase(boxPlay.getLogo().getAlign())){
            // 左上角
            layoutParams.leftMargin = marginX;
            layoutParams.topMargin = marginY;
            layoutParams.gravity = Gravity.LEFT|Gravity.TOP;
        }else if("left_bottom".equalsIgnoreCase(boxPlay.getLogo().getAlign())){
            // 左下角
            layoutParams.leftMargin = marginX;
            layoutParams.bottomMargin = marginY;
            layoutParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
        }else if("rightbottom".equalsIgnoreCase(boxPlay.getLogo().getAlign())){
            // 右下角
            layoutParams.rightMargin = marginX;
            layoutParams.bottomMargin = marginY;
            layoutParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        }else{
            // 右上角
            layoutParams.rightMargin = marginX;
            layoutParams.topMargin = marginY;
            layoutParams.gravity = Gravity.RIGHT|Gravity.TOP;
        }
        return layoutParams;
    }

    /**
     * 获取 ViewGroup.MarginLayoutParams
     * @param logoWidth 图片宽度
     * @param logoHeight 图片高度
     * @param containerViewWidth 父布局宽度
     * @param containerViewHeight 父布局高度
     * @param boxPlay api参数
     * @return 布局对象
     */
    public static ViewGroup.LayoutParams getMarginLayoutParams(int logoWidth,int logoHeight,
                                                               int containerViewWidth,int containerViewHeight,BoxPlayInfo boxPlay){
        // Plain margin params have no gravity, so each corner is turned into left and top offsets
        // from the container's top-left.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(logoWidth, logoHeight);
        int marginX = (int) (containerViewWidth*ParseUtil.parseDouble(boxPlay.getLogo().getAx()));
        int marginY = (int) (containerViewWidth*ParseUtil.parseDouble(boxPlay.getLogo().getAy()));
        if ("lefttop".equalsIgnoreCase(boxPlay.getLogo().getAlign())){
            // 左上角
            layoutParams.leftMargin = marginX;
            layoutParams.topMargin = marginY;
        }else if("left_bottom".equalsIgnoreCase(boxPlay.getLogo().getAlign())){
            // 左下角
            layoutParams.leftMargin = marginX;
            layoutParams.topMargin = containerViewHeight-logoHeight-marginY;
        }else if("rightbottom".equalsIgnoreCase(boxPlay.getLogo().getAlign())){
            // 右下角
            layoutParams.leftMargin = containerViewWidth-logoWidth-marginX;
            layoutParams.topMargin = containerViewHeight-logoHeight-marginY;
        }else{
            // 右上角
            layoutParams.leftMargin = containerViewWidth-logoWidth-marginX;
            layoutParams.topMargin = marginY;
        }
        return layoutParams;
    }
    /**
     * Places the address view from the logo's current layout params or, without a logo, from the
     * container width; the measured width is zero before layout, which would put the address at
     * zero margins.
     */
    public static void updateMUrlViewParams(ViewGroup container ,boolean hasLogo ,ImageView logoView,TextView mUrlView){
        if(mUrlView==null || container==null){
            return;
        }
        int containerViewWidth=container.getMeasuredWidth();
        // 有 logo 场景
        if(hasLogo && logoView!=null){
            LogUtils.debug("control 有水印场景，更新M站播放地址控件位置");
            ViewGroup.LayoutParams logoLayoutParams = logoView.getLayoutParams();
            // FrameLayout params are tested first because they are also MarginLayoutParams and
            // would otherwise take the second branch.
            if(logoLayoutParams instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams logoLp =(FrameLayout.LayoutParams)logoLayoutParams;
                FrameLayout.LayoutParams mUrlLp = (FrameLayout.LayoutParams)mUrlView.getLayoutParams();
                mUrlLp.leftMargin=0;
                mUrlLp.rightMargin= logoLp.rightMargin;
                // The address sits 10 pixels below the logo and shares its right margin: logo top
                // 57 and height 64 give a top margin of 131.
                mUrlLp.topMargin= logoLp.topMargin+logoLp.height+10;
                mUrlView.setLayoutParams(mUrlLp);
            }else if(logoLayoutParams instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams logoLp =(ViewGroup.MarginLayoutParams)logoLayoutParams;
                // Plain params hold only left offsets, so the right margin is derived:
                // 1920-1690-192 = 38 pixels from the right edge.
                int rightMargin=containerViewWidth-logoLp.leftMargin-logoLp.width;
                ViewGroup.MarginLayoutParams mUrlLp = (ViewGroup.MarginLayoutParams)mUrlView.getLayoutParams();
                mUrlLp.leftMargin=0;
                mUrlLp.rightMargin=rightMargin;
                mUrlLp.topMargin= logoLp.topMargin+logoLp.height+10;
                mUrlView.setLayoutParams(mUrlLp);

            }
        }else{
            LogUtils.debug("control 无水印场景，更新M站播放地址控件位置");
            ViewGroup.LayoutParams mUrlLayoutParams = mUrlView.getLayoutParams();
            if(mUrlLayoutParams instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams mUrlLp = (FrameLayout.LayoutParams)mUrlLayoutParams;
                mUrlLp.leftMargin=0;
                // Without a logo the margins scale with container width: at 1920 they are 57 on
                // the right and 153 on top.
                mUrlLp.rightMargin=(int) (containerViewWidth*0.03);
                mUrlLp.topMargin=(int) (containerViewWidth*0.08);
                mUrlView.setLayoutParams(mUrlLp);
            }else if(mUrlLayoutParams instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams mUrlLp = (ViewGroup.MarginLayoutParams)mUrlLayoutParams;
                mUrlLp.leftMargin=0;
                mUrlLp.rightMargin=(int) (containerViewWidth*0.03);
                mUrlLp.topMargin=(int) (containerViewWidth*0.08);
                mUrlView.setLayoutParams(mUrlLp);
            }
        }
    }

    public static void delayedHidePNoView(final ControlCore controlCore){
       new Thread(new Runnable() {
           @Override
           public void run() {
               try {
                   // The overlay stays for three seconds; the wait runs on a new thread so the UI
                   // thread is not blocked.
                   Thread.sleep( 3000);
               } catch (InterruptedException e) {
                   e.printStackTrace();
               }
               if(controlCore!=null){
                   controlCore.runOnUIThread(new Runnable() {
                       @Override
                       public void run() {
                           LogUtils.error("control ===> 节目编号浮层 remove");
                           // Removal uses whatever pNoView ContainerInfo holds at that moment, so
                           // a newer overlay stored meanwhile is the one removed; the field keeps
                           // its value, letting a later attachPlayer add it again.
                           if(controlCore.getContainerInfo()!=null
                                   && controlCore.getContainer()!=null
                                   && controlCore.getContainerInfo().pNoView!=null)
                               controlCore.getContainer().removeView(controlCore.getContainerInfo().pNoView );
                       }
                   });
               }
           }
       }).start();
    }

    /**
     * 播放器容器信息
     */
    public static class ContainerInfo{
        // 正片
        public View mainPlayerView;
        // 广告
        public View adPlayerView;
        // 是否有logo
        public boolean hasLogo;
        // logo视图
        public ImageView logoView;
        // 是否显示M站地址
        public boolean hasMUrl;
        // M 站地址 view
        public TextView pMUrlView;
        // 浮层 view
        public PNoView pNoView;
    }
}

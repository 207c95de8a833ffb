/*
 * FrameLayout that inflates common_player_view, finds the R.id.player container inside it, and
 * passes that container to PlayerInitialize.initialize to get its PlayerBridgeH5. All three
 * constructors run the same setup, so the bridge exists once construction ends. setWenView then
 * hands a WebView to that bridge for configuration.
 */
package com.zalnera.sdk.pplibrary.mobile.H5Player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnera.sdk.pplibrary.R;
import com.zalnera.sdk.pplibrary.mobile.player.PlayerInitialize;

public class PlayVideoView extends FrameLayout {
    public View mParentView;
    public View mPlayerView;
    public PlayerBridgeH5 mBridge;
    public PlayVideoView(@NonNull Context context) {
        super(context);
        initViews();
    }
    public PlayVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public PlayVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private void initViews() {
        // With a null root, the layout's own root layout attributes are ignored. addView then
        // gives it FrameLayout's default params, which match the parent in both directions.
        mParentView = LayoutInflater.from(getContext()).inflate(R.layout.common_player_view,null);
        addView(mParentView);
        mPlayerView = findView(R.id.player);
        // The player view must be a ViewGroup, because the cast fails otherwise.
        mBridge = PlayerInitialize.initialize((ViewGroup) getPlayerView());
    }
    public View getPlayerView(){
        return mPlayerView;
    }
    /**
     * An unchecked cast to the caller's type. It returns null if nothing was inflated.
     */
    private <T extends View> T findView(int id) {
        if (mParentView == null) {
            return null;
        } else {
            return (T) mParentView.findViewById(id);
        }
    }
    public PlayerBridgeH5 getmBridge(){
        return mBridge;
    }
    /**
     * Depends on mBridge, which initViews sets during construction.
     */
    public void setWenView(WebView webView){
        mBridge.setWebViewSetting(webView);
    }
}

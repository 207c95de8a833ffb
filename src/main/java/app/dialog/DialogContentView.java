/*
 * A FrameLayout base class for dialog content. The constructor inflates the subclass layout and
 * lets the subclass bind its views. show() lazily wraps this view in a themed BaseDialog, displays
 * it, and posts a delayed dismiss when showDuration is finite. The dialog is created once and
 * reused on later shows.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.torbedor.base.theme.ThemeProvider;
import com.torbedor.tv.view.dialog.BaseDialog;

/**
 * 显示dialog的自定义content view
 * 自动进行theme配置
 * 支持显示指定时间，之后消失
 */
public abstract class DialogContentView extends FrameLayout {

    public BaseDialog dialog;

    /**
     * Bound to the main looper, so the delayed dismiss always runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public DialogContentView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);

        // getLayoutId and initView are called from this superclass constructor, before any
        // subclass field initializers have run. The view is inflated with attach set to false and
        // then added explicitly.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        initView(view);

        addView(view);
    }

    private void attachDialog() {
        if (dialog == null) {
            // The theme is read only on the first show, so later changes to getDialogTheme do not
            // affect an existing dialog.
            dialog = new BaseDialog(getContext(), getDialogTheme());
            dialog.setContentView(this);
        }
        dialog.show();

        onDialogSet(dialog);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取dialog主题
     *
     * @return ThemeProvider.getInstance().getThemeIdByName("Theme_Base_Dialog");
     */
    public int getDialogTheme() {
        return ThemeProvider.getInstance().getThemeIdByName("Theme_Base_Dialog");
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void onDialogSet(BaseDialog dialog) {

    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        attachDialog();
        // Integer.MAX_VALUE is the "stay until dismissed" value. For example, an override
        // returning 3000 dismisses the dialog about 3 seconds after show.
        if (showDuration() != Integer.MAX_VALUE) {
            handler.postDelayed(this::dismiss, showDuration());
        }
    }

    public int showDuration() {
        return Integer.MAX_VALUE;
    }

}

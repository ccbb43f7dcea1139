/*
 * Builds and shows the app's dialogs on top of a Context: confirm and cancel alerts, privacy and
 * notice prompts with tappable document titles, a full-screen menu, a share sheet, a promotional
 * image popup, and list, sex, photo and number-picker choosers. Each show method first returns
 * null when the Context is a finishing Activity (where it checks), then creates the dialog and
 * calls show(), and only then sizes the window and swaps in a custom layout. Buttons are wired so
 * the dialog closes through dismissDialog before the caller's listener runs. The class keeps no
 * state between calls, so each call yields an independent dialog that the caller may hold or
 * ignore.
 */
package com.zalbera.baby.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.http.HttpConfig;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.InitialAdTK;
import com.zalbera.baby.model.UStatus;
import com.zalbera.baby.mvp.main.MainActivity;
import com.zalbera.baby.mvp.web.WebViewActivity;
import com.zalbera.baby.util.AppUtil;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.baby.widget.NoLineClickSpan;
import com.zalbera.devlibrary.BaseActivity;
import com.zalbera.devlibrary.imageloader.ImageLoader;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.SysUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Stateless helper: an instance holds no fields beyond constants, so one instance can serve any
 * number of screens and dialogs.
 */
public class BaseDialog {
    /**
     * Log tag shared by the Android Log and the xlog calls below.
     */
    private static final String TAG = "BaseDialog";
    /**
     * Horizontal space, in the units SysUtil.dip2px converts from, taken off the screen width for
     * centered alerts. If dip2px(80) returns 240 on a 1080-pixel-wide screen, the dialog window is
     * 1080 - 240 = 840 pixels wide.
     */
    private static final int DIAOLOG_MARGIN = 80;

    /**
     * Callback for the share sheet; the int passed is one of the four TYPE constants, matching the
     * four share buttons.
     */
    public interface OnShareItemSelected {
        public static final int TYPE_WEIXIN = 0, TYPE_MOMENT = 1, TYPE_QQ = 2, TYPE_WEIBO = 3;

        public void onShareItemSelected(int type);
    }

    /**
     * Callback for the full-screen menu; the int passed is one of the four TYPE constants, one per
     * menu entry.
     */
    public interface OnMainMenuItemClicked {
        public static final int TYPE_RECORD = 0, TYPE_BBS = 1, TYPE_ASK = 2, TYPE_SEARCH = 3;

        public void onMainMenuItemClicked(int type);
    }

    /**
     * Receives the string the user tapped in showListDialog, taken directly from the caller's
     * list.
     */
    public interface OnListItemSelectedListener {
        public void onListItemSelected(String selected);
    }

    /**
     * Receives the UStatus item tapped in showUStatusDialog, taken from AppUtil.getUStatusList().
     */
    public interface OnUStatusSelectedListener {
        public void onUStatusSelected(UStatus uStatus);
    }

    /**
     * Receives the picked string from showSinglePickerDialog, or "" when the clear button is used.
     */
    public interface OnPickerListener {
        public void onPickered(String input);
    }

    /**
     * Receives the two picked strings from showTiWenPickerDialog, or two empty strings when the
     * clear button is used.
     */
    public interface onTiWenPickerListener {
        public void onPickered(String value1, String value2);
    }

    /**
     * Only this method is synchronized, and it locks on this instance, so it serializes only
     * concurrent calls to itself on the same object. Returns null without showing anything when
     * ctx is an Activity that is finishing.
     */
    public synchronized AlertDialog showConfirmCancelAlert(Context ctx, String msg, String okTxt, String cancelTxt, final OnClickListener okListener, final OnClickListener cancelListener) {
        // A plain Context, such as an application context, skips this check and goes straight to
        // creating the dialog.
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        // show() must run before the window is customized, because AlertDialog installs its own
        // content when first shown and would replace a layout set earlier. Not cancelable, so back
        // presses and outside taps leave it open and only the two buttons close it.
        dlg.show();
        dlg.setCancelable(false);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Window width is the screen width minus the margin; the layout parameters are written
        // back before the content view is set.
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_cancel_confirm);
        TextView text = (TextView) window.findViewById(R.id.dialog_msg);
        TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        text.setText(msg);
        // An empty or null label keeps whatever text the layout defines for the button.
        if (!StringUtil.isNullOrEmpty(okTxt)) {
            ok.setText(okTxt);
        }
        if (!StringUtil.isNullOrEmpty(cancelTxt)) {
            cancel.setText(cancelTxt);
        }
        // Each button closes the dialog first and then notifies the caller, so a listener that
        // opens another dialog does not stack it on this one.
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dlg null test can never fail here, since dlg is final and assigned before
                // the listener exists; isShowing guards against a second dismiss.
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return dlg;
    }

    /**
     * One-button form of showConfirmCancelAlert; same finishing check, sizing and non-cancelable
     * behavior, and the OK button always dismisses before calling okListener.
     */
    public AlertDialog showConfirmAlert(Context ctx, String msg, String okTxt, final OnClickListener okListener) {
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        dlg.setCancelable(false);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_confirm);
        TextView text = (TextView) window.findViewById(R.id.dialog_msg);
        TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
        text.setText(msg);
        if (!StringUtil.isNullOrEmpty(okTxt)) {
            ok.setText(okTxt);
        }
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        return dlg;
    }

    /**
     * Full-screen menu with a close button and four entries; each entry dismisses the dialog and
     * then reports its TYPE constant. Returns null for a finishing Activity.
     */
    public Dialog showMainMenuDialog(Context ctx, final OnMainMenuItemClicked listener) {
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        // The dialog_full_width style supplies the full-width look; the content is set once before
        // show and again on the window after show.
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dialog_main_menu);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setContentView(R.layout.dialog_main_menu);
        // The close button only dismisses; the listener is not told about it.
        window.findViewById(R.id.plus_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        window.findViewById(R.id.plus_record).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onMainMenuItemClicked(OnMainMenuItemClicked.TYPE_RECORD);
                }
            }
        });

        window.findViewById(R.id.plus_bbs).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onMainMenuItemClicked(OnMainMenuItemClicked.TYPE_BBS);
                }
            }
        });

        window.findViewById(R.id.plus_ask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onMainMenuItemClicked(OnMainMenuItemClicked.TYPE_ASK);
                }
            }
        });

        window.findViewById(R.id.plus_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onMainMenuItemClicked(OnMainMenuItemClicked.TYPE_SEARCH);
                }
            }
        });
        return dialog;
    }

    /**
     * Full-screen share sheet; tapping one of four targets dismisses and then reports its TYPE
     * constant, while tapping the background only dismisses.
     */
    public Dialog showShareDialog(Context ctx, final OnShareItemSelected listener) {
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dialog_share);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setContentView(R.layout.dialog_share);
        window.findViewById(R.id.share_weixin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onShareItemSelected(OnShareItemSelected.TYPE_WEIXIN);
                }
            }
        });

        window.findViewById(R.id.share_moment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onShareItemSelected(OnShareItemSelected.TYPE_MOMENT);
                }
            }
        });

        window.findViewById(R.id.share_qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onShareItemSelected(OnShareItemSelected.TYPE_QQ);
                }
            }
        });

        window.findViewById(R.id.share_weibo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onShareItemSelected(OnShareItemSelected.TYPE_WEIBO);
                }
            }
        });

        // share_bg covers the area around the buttons, so a tap outside them closes the sheet
        // without a callback.
        window.findViewById(R.id.share_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        return dialog;
    }

    /**
     * Full-screen image popup for a promotional item; tapping the image area records the tap in
     * preferences and opens tk.htmlUrl through one of three routes, while the close icon only
     * dismisses. Returns null for a finishing Activity.
     */
    public Dialog showTKDialog(final Context ctx,final InitialAdTK tk) {
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dialog_tk);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setContentView(R.layout.dialog_tk);
        // The outer layout is forced to the full screen width reported by InitManager, independent
        // of the window parameters.
        RelativeLayout layout = (RelativeLayout) window.findViewById(R.id.share_bg);
        ViewGroup.LayoutParams params1 = layout.getLayoutParams();
        params1.width = InitManager.getInstance().getScreenWidth();
        layout.setLayoutParams(params1);

        FrameLayout frameLayout = (FrameLayout) window.findViewById(R.id.tk_frame);
        ImageView image = (ImageView) window.findViewById(R.id.tk_image);
        // Image frame is the screen width less a side margin, with a 3:4 width-to-height ratio. If
        // the screen is 1080 pixels and dip2px(60) returns 180, width is 900 and height is 900 * 4
        // / 3 = 1200.
        int width = InitManager.getInstance().getScreenWidth() - SysUtil.dip2px(60);
        int height = width * 4 / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        params.width = width;
        // Extra height above the 3:4 image; with dip2px(15) returning 45 the frame becomes 1200 +
        // 45 = 1245 pixels tall.
        params.height = height + SysUtil.dip2px(15);
        frameLayout.setLayoutParams(params);

        // Loads the image asynchronously into tk_image; the dialog is already showing while it
        // loads.
        ImageLoader.loadImageView(ctx, tk.imgUrl, image);
        // The whole share_bg layout is the tap target, so any tap on the popup apart from the
        // close icon follows the link.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this item as tapped under a per-id key, for example id 12 gives "TK_12".
                // Closing with the close icon writes nothing.
                PrefUtil.saveBoolean("TK_" + tk.id, true);
                dismissDialog(dialog);
                Log.d(TAG, "onClick: " + tk.htmlUrl + "=====");
                // Routing is by substring and in this order: a URL containing "jd.com" goes to the
                // Kepler web view even if it also contains "taobao"; otherwise "taobao" goes to
                // the Alibc trade page; anything else opens the in-app WebViewActivity. tk.htmlUrl
                // must not be null, since contains is called on it.
                if (tk.htmlUrl.contains("jd.com")) {
                    try {
                        KeplerAttachParameter readyForshowInfo = new KeplerAttachParameter();
                        // Opens the link through the Kepler web view service; the scheme it
                        // reports back is only logged, and a JSONException is printed and
                        // otherwise ignored.
                        KeplerApiManager.getWebViewService().openAppWebViewPage(ctx, tk.htmlUrl, readyForshowInfo,
                                null, 0, new OpenSchemeCallback() {
                                    @Override
                                    public void callback(String scheme) {
                                        Log.e("StartActivityForUnion", "openAppWebViewPage 返回结果Scheme callback：" + scheme);
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (tk.htmlUrl.contains("taobao")) {
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    // Asks for the native client, names the client type and return URL, and falls
                    // back to an H5 page if the native open fails.
                    alibcShowParams.setOpenType(OpenType.Native);
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                    // 淘客参数
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                    // Tracking parameters for the trade call are filled with fixed strings before
                    // the call.
                    alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");
                    alibcTaokeParams.setExtraParams(new HashMap<String, String>());
                    alibcTaokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
                    alibcTaokeParams.extraParams.put("sellerId", "YOUR_SELLER_ID");
                    // Empty tracking map passed through to openByUrl.
                    Map<String, String> trackParams = new HashMap<>();
                    // ctx is cast to MainActivity here, so on this branch the dialog must have
                    // been shown from a MainActivity or the cast throws ClassCastException.
                    AlibcTrade.openByUrl((MainActivity)ctx, "", tk.htmlUrl, null,
                            new WebViewClient(), new WebChromeClient(), alibcShowParams,
                            alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                    AlibcLogger.i("AlibcTradeResult", "request success");
                                }
                                @Override
                                public void onFailure(int i, String s) {
                                    AlibcLogger.e("AlibcTradeResult", "code=" + i + ", msg=" + s);
                                    // Every failure is logged, but only failure code -1 shows its
                                    // message to the user as a toast.
                                    if (i == -1) {
                                        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    // Fallback route: opens the link in the app's own web view using tk.name as
                    // the page title.
                    WebViewActivity.start(ctx, tk.htmlUrl, tk.name, "");
                }
            }
        });

        // Dismisses only; no preference is saved, so the popup is not recorded as tapped.
        ImageView close = (ImageView) window.findViewById(R.id.tk_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        return dialog;
    }

    /**
     * Variant of showConfirmAlert where OK closes the dialog only if autoDismiss is true; with
     * false the dialog stays open after okListener runs, and since it is not cancelable the caller
     * must dismiss the returned dialog itself.
     */
    public AlertDialog showConfirmAlert(Context ctx, String msg, String okTxt, final boolean autoDismiss, final OnClickListener okListener) {
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        dlg.setCancelable(false);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_confirm);
        TextView text = (TextView) window.findViewById(R.id.dialog_msg);
        TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
        text.setText(msg);
        if (!StringUtil.isNullOrEmpty(okTxt)) {
            ok.setText(okTxt);
        }
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When autoDismiss is false this whole test is skipped and only the listener below
                // runs.
                if (autoDismiss && dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        return dlg;
    }

    /**
     * 隐私政策对话框
     */
    public AlertDialog showPrivacyDialog(final Context ctx, final OnClickListener okListener, final OnClickListener cancelListener) {
        // Privacy prompt whose message carries two tappable document titles, each opening its page
        // in WebViewActivity; OK and cancel each dismiss and then call their own listener. Not
        // cancelable, so one of the two buttons must be used.
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        dlg.setCancelable(false);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_privacy);
        TextView text = (TextView) window.findViewById(R.id.dialog_msg);
        TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        // The span offsets below rely on this text holding exactly two 《…》 titles: the first pair
        // marks the terms link and the last pair marks the privacy link.
        String msg = "（1）我们收集的个人信息，仅用于提供更好的服务。我们一直致力于保护用户的隐私信息安全。\n\n（2）如果您不同意隐私政策条款，我们将无法为您提供服务。\n\n请阅读完整的《软件使用及服务协议》和《隐私政策及声明》。\n";
        SpannableStringBuilder spanString = new SpannableStringBuilder(msg);
        // Both spans use the app's primary color for the link text.
        int color = ctx.getResources().getColor(R.color.colorPrimary);
        // First span opens the terms page at HttpConfig.TERMS_POLICY_URL.
        NoLineClickSpan termsClickableSpan = new NoLineClickSpan(color, new NoLineClickSpan.OnSpanClickedListener() {
            @Override
            public void processClick() {
                com.tencent.mars.xlog.Log.d(TAG, "process click1");
                WebViewActivity.start(ctx, HttpConfig.TERMS_POLICY_URL, "软件使用及服务协议", "");
            }
        });

        NoLineClickSpan privacyClickableSpan = new NoLineClickSpan(color, new NoLineClickSpan.OnSpanClickedListener() {
            @Override
            public void processClick() {
                com.tencent.mars.xlog.Log.d(TAG, "process click2 " + HttpConfig.PRIVACY_POLICY_URL);
                WebViewActivity.start(ctx, HttpConfig.PRIVACY_POLICY_URL, "隐私政策及声明", "");
            }
        });
        // Range runs from the first 《 to just past the first 》; the + 1 is needed because the end
        // index is exclusive, so the closing bracket is included in the link.
        spanString.setSpan(termsClickableSpan, msg.indexOf("《"), msg.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // lastIndexOf picks the second title; if the text had only one pair, both spans would
        // cover the same range.
        spanString.setSpan(privacyClickableSpan, msg.lastIndexOf("《"), msg.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setText(spanString);
        // LinkMovementMethod lets the TextView pass taps to the spans set above; without it the
        // titles would render colored but do nothing when tapped.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        // dismissDialog checks isShowing, so a repeated tap does not dismiss twice.
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return dlg;
    }

    /**
     * 温馨提示
     */
    public AlertDialog showWenxiTishi(final Context ctx, final OnClickListener okListener, final OnClickListener cancelListener) {
        // Notice dialog with the same structure as showPrivacyDialog, using the dialog_wenxintishi
        // layout and a different message; the two titles again become links to the terms and
        // privacy pages.
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        dlg.setCancelable(false);

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_wenxintishi);
        TextView text = (TextView) window.findViewById(R.id.dialog_msg);
        TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) window.findViewById(R.id.dialog_cancel);
        // Like the privacy message, this text must keep exactly two 《…》 pairs, because the span
        // ranges below are found by searching for the brackets.
        String msg = "感谢您的信任并使用本软件。请您查阅《软件使用及服务协议》和《隐私政策及声明》。\n我们非常重视您的的隐私。我们会根据本软件的功能收集个人信息，我们不会向第三方提供您的信息，除非得到您的授权。\n同意并接受以上两个文件的条款后即可开始使用本软件。\n";
        SpannableStringBuilder spanString = new SpannableStringBuilder(msg);
        int color = ctx.getResources().getColor(R.color.colorPrimary);
        NoLineClickSpan termsClickableSpan = new NoLineClickSpan(color, new NoLineClickSpan.OnSpanClickedListener() {
            @Override
            public void processClick() {
                com.tencent.mars.xlog.Log.d(TAG, "process click1");
                WebViewActivity.start(ctx, HttpConfig.TERMS_POLICY_URL, "软件使用及服务协议", "");
            }
        });

        NoLineClickSpan privacyClickableSpan = new NoLineClickSpan(color, new NoLineClickSpan.OnSpanClickedListener() {
            @Override
            public void processClick() {
                com.tencent.mars.xlog.Log.d(TAG, "process click2");
                WebViewActivity.start(ctx, HttpConfig.PRIVACY_POLICY_URL, "隐私政策及声明", "");
            }
        });
        // First pair is the terms link and last pair is the privacy link; + 1 takes in the closing
        // bracket because span ends are exclusive.
        spanString.setSpan(termsClickableSpan, msg.indexOf("《"), msg.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privacyClickableSpan, msg.lastIndexOf("《"), msg.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setText(spanString);
        text.setMovementMethod(LinkMovementMethod.getInstance());

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return dlg;
    }

    /**
     * Two-choice picker for camera or album. It returns nothing, runs no finishing check and stays
     * cancelable, so a back press or outside tap closes it without calling either listener.
     */
    public void showAvatarSelectDialog(final BaseActivity ctx, final OnClickListener cameraOnClickListener, final OnClickListener albumOnClickListener) {
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is derived from the display metrics of InitManager's context rather than ctx.
        DisplayMetrics dm = InitManager.getInstance().getCtx().getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_select_avatar);
        TextView cameraTxt = (TextView) window.findViewById(R.id.avatar_camera);
        TextView albumTxt = (TextView) window.findViewById(R.id.avatar_album);

        // Each choice dismisses first, then forwards the tapped view to its own listener.
        cameraTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (cameraOnClickListener != null) {
                    cameraOnClickListener.onClick(v);
                }
            }
        });

        albumTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (albumOnClickListener != null) {
                    albumOnClickListener.onClick(v);
                }
            }
        });

    }

    /**
     * Same as showAvatarSelectDialog but inflates dialog_select_photo; the layout is expected to
     * reuse the avatar_camera and avatar_album ids.
     */
    public void showPhotoSelectDialog(final BaseActivity ctx, final OnClickListener cameraOnClickListener, final OnClickListener albumOnClickListener) {
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = InitManager.getInstance().getCtx().getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_select_photo);
        TextView cameraTxt = (TextView) window.findViewById(R.id.avatar_camera);
        TextView albumTxt = (TextView) window.findViewById(R.id.avatar_album);

        cameraTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (cameraOnClickListener != null) {
                    cameraOnClickListener.onClick(v);
                }
            }
        });

        albumTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (albumOnClickListener != null) {
                    albumOnClickListener.onClick(v);
                }
            }
        });

    }

    /**
     * Sex chooser: both options share one listener, which tells them apart by the tag on the view
     * it receives. Cancelable, with no finishing check.
     */
    public void showSexDialog(final BaseActivity ctx, final OnClickListener selectedOnClickListener) {
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();

        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = InitManager.getInstance().getCtx().getResources().getDisplayMetrics();
        lp.width = dm.widthPixels - SysUtil.dip2px(DIAOLOG_MARGIN);
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_sex);
        TextView maleTxt = (TextView) window.findViewById(R.id.sex_male);
        TextView femaleTxt = (TextView) window.findViewById(R.id.sex_female);
        // Tag 1 marks the male option and 2 the female option; the listener reads v.getTag() to
        // get the choice.
        maleTxt.setTag(Integer.valueOf(1));
        femaleTxt.setTag(Integer.valueOf(2));

        maleTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (selectedOnClickListener != null) {
                    selectedOnClickListener.onClick(v);
                }
            }
        });

        femaleTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dlg);
                if (selectedOnClickListener != null) {
                    selectedOnClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Read-only dialog showing an Advice: a rate, a care text and tips. It has no buttons, so it
     * closes only by the default cancel behavior of AlertDialog.
     */
    public void showAdviceDialog(Activity ctx, Advice advice) {
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centered, with width taken from InitManager's screen width minus the margin.
        lp.width = InitManager.getInstance().getScreenWidth() - SysUtil.dip2px(DIAOLOG_MARGIN);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The background drawable replaces the default window background before the content is
        // set.
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_advice_bg);
        window.setContentView(R.layout.dialog_advice);
        TextView rate = (TextView) window.findViewById(R.id.advice_rate);
        TextView care = (TextView) window.findViewById(R.id.advice_tiaoli);
        TextView tips = (TextView) window.findViewById(R.id.advice_tips);

        // A null or empty probability shows a fixed fallback text instead of the value.
        rate.setText(StringUtil.isNullOrEmpty(advice.probability) ? "未知" : ("" + advice.probability));
        care.setText(advice.care);
        tips.setText(advice.tips);
    }

    /**
     * Full-width list of strings under a title; tapping a row dismisses and passes that row's
     * string to selectedListener. Rows are read from datasource by position, so the list must not
     * change while the dialog is open.
     */
    public void showListDialog(final BaseActivity ctx, String title, final List<String> datasource, OnListItemSelectedListener selectedListener) {
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = InitManager.getInstance().getScreenWidth();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_list);
        TextView titleTxt = (TextView) window.findViewById(R.id.list_title);
        titleTxt.setText(title);
        ListView list = (ListView) window.findViewById(R.id.list_list);
        // DialogListAdapter renders datasource; the click handler below reads the same list, so a
        // row's position maps directly to the string that is reported.
        list.setAdapter(new DialogListAdapter(ctx, datasource));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The string is read before dismissal, then reported after the dialog closes.
                String s = datasource.get(position);
                dismissDialog(dlg);
                if (selectedListener != null) {
                    selectedListener.onListItemSelected(s);
                }
            }
        });
    }

    /**
     * Same list dialog as showListDialog, but its rows are UStatus items supplied by
     * AppUtil.getUStatusList() rather than by the caller.
     */
    public void showUStatusDialog(final BaseActivity ctx, String title, OnUStatusSelectedListener selectedListener) {
        final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = InitManager.getInstance().getScreenWidth();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_list);
        TextView titleTxt = (TextView) window.findViewById(R.id.list_title);
        titleTxt.setText(title);
        ListView list = (ListView) window.findViewById(R.id.list_list);
        // Fetched once per call; the same list feeds the adapter and the click lookup, so
        // positions stay aligned.
        final List<UStatus> datasource = AppUtil.getUStatusList();
        list.setAdapter(new UStatusListAdapter(ctx, datasource));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UStatus uStatus = datasource.get(position);
                dismissDialog(dlg);
                if (selectedListener != null) {
                    selectedListener.onUStatusSelected(uStatus);
                }
            }
        });
    }

    /**
     * Full-screen single-column picker showing valueArray, starting at current if given. Confirm
     * reports the selected text, clear reports "", and a background tap only dismisses. Returns
     * null for a finishing Activity.
     */
    public Dialog showSinglePickerDialog(final Context ctx, String title, String[] valueArray, String current, final OnPickerListener listener) {
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dialog_calendar_tongfang);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setContentView(R.layout.dialog_calendar_tongfang);

        ((TextView) window.findViewById(R.id.title)).setText(title);
        final NumberPickerView numberPickerView = (NumberPickerView) window.findViewById(R.id.picker);
        // Loads the strings before scrolling, since the scroll targets are indexes into this
        // array.
        numberPickerView.refreshByNewDisplayedValues(valueArray);
        // Null or empty current starts at index 0.
        if (StringUtil.isNullOrEmpty(current)) {
            numberPickerView.smoothScrollToValue(0);
        } else {
            // The position is found by equality in valueArray; if current is not present, indexOf
            // returns -1 and that value is passed as is.
            numberPickerView.smoothScrollToValue(Arrays.asList(valueArray).indexOf(current));
        }

        // Clear reports an empty string, so callers can tell it apart from a real pick as long as
        // valueArray holds no empty string.
        window.findViewById(R.id.clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onPickered("");
                }
            }
        });
        // Reads the picker's current text after dismissal; the view is still referenced, so its
        // value remains available.
        window.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onPickered(numberPickerView.getContentByCurrValue());
                }
            }
        });
        // Tapping the surrounding background dismisses without calling the listener at all.
        window.findViewById(R.id.share_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        return dialog;
    }

    /**
     * Two-column version of showSinglePickerDialog: each column gets its own array and starting
     * value, confirm reports both selected strings, and clear reports two empty strings.
     */
    public Dialog showTiWenPickerDialog(final Context ctx, String[] valueArray1, String[] valueArray2, String current1, String current2, final onTiWenPickerListener listener) {
        // Logs both requested starting values before any work, even if the method then returns
        // null.
        com.tencent.mars.xlog.Log.d(TAG, "current1: " + current1 + " current2: " + current2);
        if (ctx instanceof Activity) {
            if (((Activity) ctx).isFinishing()) return null;
        }
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dialog_calendar_tiwen);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setContentView(R.layout.dialog_calendar_tiwen);

        final NumberPickerView numberPickerView1 = (NumberPickerView) window.findViewById(R.id.picker1);
        final NumberPickerView numberPickerView2 = (NumberPickerView) window.findViewById(R.id.picker2);
        // Both columns are filled before any scroll so the indexes refer to the new values.
        numberPickerView1.refreshByNewDisplayedValues(valueArray1);
        numberPickerView2.refreshByNewDisplayedValues(valueArray2);

        // Empty starting value scrolls at once to index 0; a given value is looked up and the
        // scroll is posted, unlike the single picker, which scrolls immediately.
        if (StringUtil.isNullOrEmpty(current1)) {
            numberPickerView1.smoothScrollToValue(0);
        } else {
            int index = Arrays.asList(valueArray1).indexOf(current1);
            com.tencent.mars.xlog.Log.d(TAG, "index1: " + index);
            // post defers the scroll to a later turn of the UI thread, after the new values and
            // the dialog layout have been processed. The index is -1 when current1 is not in
            // valueArray1.
            numberPickerView1.post(new Runnable() {
                @Override
                public void run() {
                    numberPickerView1.smoothScrollToValue(index);
                }
            });
        }

        if (StringUtil.isNullOrEmpty(current2)) {
            numberPickerView2.smoothScrollToValue(0);
        } else {
            int index = Arrays.asList(valueArray2).indexOf(current2);
            com.tencent.mars.xlog.Log.d(TAG, "index2: " + index);
            numberPickerView2.post(new Runnable() {
                @Override
                public void run() {
                    numberPickerView2.smoothScrollToValue(index);
                }
            });
        }

        // Clear reports "" for both columns together; neither column can be cleared on its own.
        window.findViewById(R.id.clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onPickered("", "");
                }
            }
        });

        // Confirm reads both columns at tap time, so the result reflects where the user left each
        // wheel.
        window.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
                if (listener != null) {
                    listener.onPickered(numberPickerView1.getContentByCurrValue(), numberPickerView2.getContentByCurrValue());
                }
            }
        });
        window.findViewById(R.id.share_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        return dialog;
    }

    /**
     * Shared close step for every dialog here: it ignores null and already-closed dialogs, so
     * repeated taps or closing through several paths cause no second dismiss.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

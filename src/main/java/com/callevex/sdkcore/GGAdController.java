/*
 * Implements ADController by requesting ads from the ad SDK with the IDs in Constant, and builds
 * its own native-ad views in code. Interstitial and banner objects are made anew on each call. An
 * interstitial is shown from its receive callback, while a banner is added to the activity's
 * content view and then loaded. The splash ad finishes its activity once no ad arrives or the ad
 * is dismissed. The native path builds a card whose views carry the fixed ids 1000 (image), 1001
 * (button) and 1002 (close). AQuery finds those views by id when the ad data arrives.
 */
package com.callevex.sdkcore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GGAdController extends ADController {
    private static final String TAG = "EAdController";

    @Override
    public void showIntersitialAD(final Activity activity) {

        Log.i(TAG, "---------------------E AD A");
        // A null activity is only logged, and no ad object is created or loaded.
        if (activity == null) {
            Log.i(TAG, "activity === null?" + activity);
        }else{
            // A new InterstitialAD is made per call. It is final so the listener can call show()
            // on the same instance, and loadAD() runs only after the listener is attached.
            final InterstitialAD iad = new InterstitialAD(activity,
                    Constant.APPID, Constant.InterteristalPosID);
            Log.i(TAG, "---------------------E AD B");
            iad.setADListener(new InterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.i(TAG, "---------------------2");
                    // show() is called only from this callback, so the ad appears as soon as it is
                    // received. Every other callback only logs.
                    iad.show();
                }

                @Override
                public void onNoAD(int arg0) {
                    Log.i(TAG, "---------------------1---" + arg0);

                }

                @Override
                public void onADOpened() {
                    Log.i(TAG, "---------------------3");
                }

                @Override
                public void onADExposure() {
                    Log.i(TAG, "---------------------5");

                }

                @Override
                public void onADClosed() {
                    Log.i(TAG, "---------------------6");
                }

                @Override
                public void onADLeftApplication() {
                    Log.i(TAG, "---------------------4");

                }

                @Override
                public void onADClicked() {
                    Log.i(TAG, "---------------------7");
                }
            });
            iad.loadAD();
        }

    }

    @Override
    public void showSplashAD(Activity activity) {
        // No separate load call follows. The listener and the activity's content view go straight
        // into the constructor.
        new SplashAD(activity, getRootView(activity), Constant.APPID,
                Constant.SplashPosID, new SplashADListener() {

                    @Override
                    public void onNoAD(int arg0) {
                        Log.i(TAG, "--------------------没有广告");
                        // The activity finishes both here and in onADDismissed, so the splash
                        // screen closes whether or not an ad was shown. onADPresent and
                        // onADClicked leave it open.
                        activity.finish();
                    }

                    @Override
                    public void onADPresent() {
                        Log.i(TAG, "--------------------广告展示");
                    }

                    @Override
                    public void onADDismissed() {
                        Log.i(TAG, "--------------------广告消失");
                        activity.finish();
                    }

                    @Override
                    public void onADClicked() {
                    }

                });
    }

    @Override
    public void showBanner(Activity activity) {
        if (activity != null) {
            Log.i("baner", "------------------A");
            // The BannerView is configured with a 30-second refresh and a close button, then added
            // to the activity's root view and loaded.
            BannerView bv = new BannerView(activity, ADSize.BANNER,
                    Constant.APPID, Constant.BannerPosID);
            bv.setRefresh(30);
            bv.setShowClose(true);
            bv.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(int arg0) {
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
                }

                @Override
                public void onADReceiv() {
                    Log.i("AD_DEMO", "ONBannerReceive");
                }
            });
            // Each call adds one more BannerView to the content view, on top of any added before.
            getRootView(activity).addView(bv);
            bv.loadAD();
        }
    }

    @Override
    public void showNativeAd(Activity activity) {
        showNativeAds(activity);
    }
    @Override
    public void showViedeoAd(Activity activity) {

    }

    /**
     * The card and its AQuery wrapper are built before the request, so the listener can fill views
     * 1000 and 1001 from getInsertLayout. The card stays detached until onADLoaded receives at
     * least one item.
     */
    private void showNativeAds(final Activity activity) {
        RelativeLayout relativeLayoutALL = getInsertLayout(activity);

        final AQuery aq = new AQuery(relativeLayoutALL);

        NativeAD nativeAD = new NativeAD(activity, Constant.APPID,
                Constant.NativePosID, new NativeAD.NativeAdListener() {

            @Override
            public void onADLoaded(List<NativeADDataRef> response) {
                Log.i("NativeAD", "load ads onADLoaded ==" + (response == null ? 0 : response.size()));
                // A null or empty response adds nothing. Only the first item is used, which
                // matches the request for one ad in loadAD(1).
                if (response != null && response.size() != 0) {
                    final NativeADDataRef adItem = response.get(0);
                    aq.id(1000).image(adItem.getImgUrl(), false,
                            true);
                    aq.id(1001).text(getADButtonText(adItem));
                    // Exposure is reported for the card before the card is added to the root view
                    // below.
                    adItem.onExposured(relativeLayoutALL);
                    aq.id(1001).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adItem.onClicked(v);
                        }
                    });
                    aq.id(1000).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adItem.onClicked(v);
                        }
                    });
                    // The image and the button both forward clicks to the ad item, while the close
                    // image removes the whole card from the content view.
                    aq.id(1002).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getRootView(activity).removeView(relativeLayoutALL);
                        }
                    });
                    getRootView(activity).addView(relativeLayoutALL);
                }
            }

            @Override
            public void onNoAD(int eCode) {
                Log.i("NativeAD", "load ads erro");
            }

            @Override
            public void onADStatusChanged(NativeADDataRef ad) {
                Log.i("NativeAD", "load ads status changed");
                // aq still wraps the same card, so a status change relabels the button even after
                // the card is shown, for example with download progress from getADButtonText.
                aq.id(1001).text(getADButtonText(ad));
            }

            @Override
            public void onADError(NativeADDataRef ad, int error) {
                Log.i("NativeAD", "load ads erro");
            }
        });
        nativeAD.loadAD(1); // 一次拉取1条原生广告
    }

    /**
     * The transparent outer layout holds a white panel 700 pixels tall, centred vertically. Inside
     * it, the image is 540 tall with a top margin of 10, so it ends at 550. The button starts at
     * 560 and is 130 tall, ending at 690 and leaving 10 pixels below. The close image is pinned to
     * the top right corner.
     */
    @SuppressLint("NewApi")
    public RelativeLayout getInsertLayout(Context context) {
        // -----------------------all------------------------
        RelativeLayout relativeLayoutALL = new RelativeLayout(context);
        relativeLayoutALL.setBackgroundColor(Color.parseColor("#00000000"));

        // -----------------------content------------------------
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 700);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayoutALL.addView(relativeLayout, layoutParams);

        RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 540);
        ImageView logoImage = new ImageView(context);
        // The ids 1000, 1001 and 1002 are the ones showNativeAds looks up through AQuery, so they
        // must match between the two methods.
        logoImage.setId(1000);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // This asset bitmap is shown until AQuery sets the ad's image URL on view 1000. It is null
        // if the asset cannot be opened.
        Bitmap bitmap = getImageFromAssetsFile(context, "ic_launcher.png");
        logoImage.setImageBitmap(bitmap);
        layoutParamsLogo.leftMargin = 10;
        layoutParamsLogo.rightMargin = 10;
        layoutParamsLogo.topMargin = 10;

        relativeLayout.addView(logoImage, layoutParamsLogo);

        RelativeLayout.LayoutParams layoutParamsDes = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 130);
        Button button = new Button(context);
        layoutParamsDes.leftMargin = 10;
        layoutParamsDes.rightMargin = 10;
        layoutParamsDes.topMargin = 560;
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setBackground(createDrawableSelector(context));
        relativeLayout.addView(button, layoutParamsDes);
        button.setId(1001);

        RelativeLayout.LayoutParams layoutParamsClose = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView close_image = new ImageView(context);
        close_image.setId(1002);

        Bitmap bitmap_close = getImageFromAssetsFile(context, "vg_close.png");
        close_image.setImageBitmap(bitmap_close);
        layoutParamsClose.rightMargin = 0;
        layoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParamsClose.topMargin = 0;
        relativeLayout.addView(close_image, layoutParamsClose);

        return relativeLayoutALL;
    }

    /**
     * Builds a row 220 pixels tall with a 200 by 200 icon at left margin 20. Two text views start
     * at left margin 240 (20 + 200 + 20): the title at top 50 and the description at top 120. Both
     * texts are fixed strings.
     */
    public RelativeLayout getBannerLayout(Context context) {
        // -----------------------all------------------------
        RelativeLayout relativeLayoutALL = new RelativeLayout(context);

        // -----------------------content------------------------
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 220);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayoutALL.addView(relativeLayout, layoutParams);

        RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams(
                200, 200);
        layoutParamsLogo.leftMargin = 20;
        layoutParamsLogo.topMargin = 10;

        ImageView logoImage = new ImageView(context);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bitmap = getImageFromAssetsFile(context, "ic_launcher.png");
        logoImage.setImageBitmap(bitmap);
        relativeLayout.addView(logoImage, layoutParamsLogo);

        RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsTitle.leftMargin = 240;
        layoutParamsTitle.topMargin = 50;
        TextView title = new TextView(context);
        title.setText("titletitletitletitletitletitle");
        title.setTextSize(14);
        relativeLayout.addView(title, layoutParamsTitle);

        RelativeLayout.LayoutParams layoutParamsDes = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView des = new TextView(context);
        layoutParamsDes.leftMargin = 240;
        layoutParamsDes.topMargin = 120;
        des.setText("desdesdesdesdesdes");
        des.setTextColor(Color.parseColor("#A0000000"));
        relativeLayout.addView(des, layoutParamsDes);
        return relativeLayoutALL;
    }

    // AssetManager管理类 读取assets下的图片
    private Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // Returns null when opening the asset throws IOException, after printing the stack trace.
        // Callers pass the result straight to setImageBitmap.
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    protected ViewGroup getRootView(Activity activity) {
        // Returns the content frame under the decor view. Banners, the native card and the splash
        // ad are all placed in it.
        return activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
    }

    /**
     * StateListDrawable uses the first state set that matches, in the order added. A disabled
     * button therefore always gets the light colour. Pressed, checked and focused states also get
     * the light colour, and the empty set, added last, gives the dark colour as the default.
     */
    private StateListDrawable createDrawableSelector(Context context) {

        final int statePressed = android.R.attr.state_pressed;
        final int stateChecked = android.R.attr.state_checked;
        final int stateFocused = android.R.attr.state_focused;
        final int stateEnabled = android.R.attr.state_enabled;
        Drawable d_check = null;
        Drawable d_uncheck = null;
        Drawable d_disable = null;

        d_check = new ColorDrawable(Color.parseColor("#5CACEE"));
        d_uncheck = new ColorDrawable(Color.parseColor("#1874CD"));
        d_disable = new ColorDrawable(Color.parseColor("#5CACEE"));

        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{-stateEnabled}, d_disable);
        sld.addState(new int[]{stateChecked}, d_check);
        sld.addState(new int[]{statePressed}, d_check);
        sld.addState(new int[]{stateFocused}, d_check);

        sld.addState(new int[]{}, d_uncheck);

        return sld;
    }

    /**
     * A null item keeps the ellipsis, and any non-app ad gets the view-details label. App ads map
     * their status code to a label. For example, code 4 with progress 37 reads as downloading with
     * "37%", while progress 0 gives the downloading label with no number. Unknown codes fall back
     * to the view-details label.
     */
    private String getADButtonText(NativeADDataRef adItem) {
        String mAdButtonText = "……";
        if (adItem != null) {
            if (!adItem.isAPP()) {
                mAdButtonText = "查看详情";
            } else {
                switch (adItem.getAPPStatus()) {
                    case 0:
                        mAdButtonText = "点击下载";
                        break;// 应用未下载
                    case 1:
                        mAdButtonText = "点击启动";
                        break;// 应用下载完成
                    case 2:
                        mAdButtonText = "点击更新";
                        break;// 应用可更新
                    case 4:
                        mAdButtonText = adItem.getProgress() > 0 ? "下载中"
                                + adItem.getProgress() + "%" : "下载中";
                        break;// 下载中
                    case 8:
                        mAdButtonText = "安装";
                        break;// 下载完成
                    case 16:
                        mAdButtonText = "下载失败,点击重试";
                        break;// 下载失败
                    default:
                        mAdButtonText = "查看详情";
                        break;
                }
            }
        }
        return mAdButtonText;
    }

}

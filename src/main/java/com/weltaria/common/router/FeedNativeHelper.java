/*
 * Lazily created singleton that forwards feed and native ad calls to a FeedNativeProvider that
 * DBTRouter supplies once. Each public method checks that provider for null and, when none was
 * found, does nothing or returns a fixed fallback: 0 for int results and false for loadFeedNative.
 * Many calls go to provider methods ending in Static with the arguments in the same order, so what
 * the widget type, feed type and style indices mean is decided by the provider. Callers reach the
 * helper through getInstance, whose first call performs the provider lookup.
 */
package com.weltaria.common.router;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.route.feednative.FeedNativeProvider;

public class FeedNativeHelper {

    /**
     * volatile makes threads doing the unlocked first check in getInstance see an instance that
     * was fully built inside the synchronized block.
     */
    private static volatile FeedNativeHelper instance;
    /**
     * Static, yet assigned only in the constructor, so it stays null until getInstance first runs.
     * Because the constructor runs once, a provider that was absent at that moment stays absent
     * for every later call.
     */
    private static FeedNativeProvider provider;

    /**
     * Private, so getInstance is the only way to create the helper, and the router lookup happens
     * here once.
     */
    private FeedNativeHelper() {
        provider = DBTRouter.getInstance().getSingleProvider(FeedNativeProvider.class);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating a helper.
     */
    public static FeedNativeHelper getInstance() {
        if (instance == null) {
            synchronized (FeedNativeHelper.class) {
                if (instance == null) {
                    instance = new FeedNativeHelper();
                }
            }
        }
        return instance;
    }


    public void removeNewIconAndStreamerAds(String scenes,int adsWidgetType){
        if (provider != null) {
            provider.removeNewIconAndStreamerAdsStatic(scenes,adsWidgetType);
        }
    }

    public void setFeedVisible(int id, boolean isVisible){
        if (provider != null) {
            provider.setFeedVisible(id, isVisible);
        }
    }


    public int loadAndShowNewIconAndStreamerAds(String scenes,int adsWidgetType,int _feedType,int strIconName,int strStyleNameStart,int strStyleNameEnd) {
        if (provider != null) {
            return provider.loadAndShowNewIconAndStreamerAdsStatic(scenes,adsWidgetType,_feedType,strIconName,strStyleNameStart,strStyleNameEnd);
        }
        // With no provider this returns 0, the same value a provider could return itself.
        return 0;
    }


   public void initVideoAds(Context context) {
        if (provider != null) {
            provider.initVideoAds(context);
        }
    }



    public void setFeedWidgetRect(int _feedType, int adsWidgetType, int strStyleNameStart, int strStyleNameEnd,int data) {
        if (provider != null) {
            provider.setFeedWidgetRect(_feedType,adsWidgetType,strStyleNameStart,strStyleNameEnd,data);
        }

    }

   public void requestGameOverBigAds() {
        if (provider != null) {
            provider.requestGameOverBigAdsStatic();
        }

    }



   public void removeAds(int _feedType, int adsWidgetType, ViewGroup adsGroup){
        if (provider != null) {
            provider.removeAdsStatic(_feedType,adsWidgetType,adsGroup);
        }
    }



   /**
    * Calls the provider's setFeedVisibleStatic, while setFeedVisible above calls its
    * setFeedVisible, with the same id and flag.
    */
   public void setFeedVisibleStatic(int id, boolean isVisible) {
        if (provider != null) {
            provider.setFeedVisibleStatic(id,isVisible);
        }
    }


    public void initFeedAds(int adsWidgetType, int adsType) {
        if (provider != null) {
            provider.initFeedAdsStatic(adsWidgetType,adsType);
        }
    }


    public void setBigFeedViewColor(int adsWidgetType, String color,int activeViewInt,int position,int moveTo) {
        if (provider != null) {
            provider.setBigFeedViewColor(adsWidgetType,color , activeViewInt, position,moveTo);
        }
    }


    public void setFeedWidgetRectNew(int adsWidgetType, String strIconName, int strStyleNameStart, int strStyleNameEnd,int iconWidth,int iconHeight) {
        if (provider != null) {
            provider.setFeedWidgetRectNew(adsWidgetType,strIconName , strStyleNameStart, strStyleNameEnd,iconWidth,iconHeight);
        }

    }


   public void removeFeedWidget(int adsWidgetType) {
        if (provider != null) {
            provider.removeFeedWidgetStatic(adsWidgetType);
        }

    }

    public int createFeedWidget() {
        if (provider != null) {
            return provider.createFeedWidget();
        }
        return 0;
    }


   public int getFeedStatus(int adsWidgetType, int adsType) {
        if (provider != null) {
            return provider.getFeedStatusStatic(adsWidgetType,adsType);
        }
        return 0;
    }


    public void showFeedNative(int _feedType, int strStyleNameStart, int strStyleNameEnd){
        if (provider != null) {
            provider.showFeedNative(_feedType,strStyleNameStart,strStyleNameEnd);
        }
    }


    public void init(Activity context, FrameLayout inflateLayout) {
        if (provider != null) {
            provider.init(context, inflateLayout);
        }
    }


    public boolean loadFeedNative(int _feedType, int strStyleNameStart, int strStyleNameEnd) {
        if (provider != null) {
            return provider.loadFeedNative(_feedType, strStyleNameStart, strStyleNameEnd);
        } else {
            // Falls back to false, whereas the int-returning loadFeedNativeNew below falls back to
            // 0.
            return false;
        }
    }


   /**
    * The rectangle, list and limit arrays are handed to the provider as given, so their lengths
    * and contents are for the provider to interpret.
    */
   public int showFeed(int _feedType, int adsWidgetType, int[] list, int[] rectL, int[] rectT, int[] rectR, int[] rectB, int [] isLimited) {
        if (provider != null) {
            return provider.showFeedStatic(_feedType,adsWidgetType,list,rectL,rectT,rectR,rectB,isLimited);
        }
        return 0;
    }




   /**
    * Takes no arguments and calls the provider's Static variant, while initGameOverBigAds below
    * passes a Context and two flags.
    */
   public void initGameOverBigAdsStatic(){
        if (provider != null) {
            provider.initGameOverBigAdsStatic();
        }
   }

    public void initGameOverBigAds(Context context,boolean isLocalTest, boolean useLocalAds) {
        if (provider != null) {
            provider.initGameOverBigAds(context,isLocalTest,useLocalAds);
        }
    }

   public int canLoadAdsData(int adsWidgetType, int adsType) {
        if (provider != null) {
            return provider.canLoadAdsDataStatic(adsWidgetType,adsType);
        }
        return 0;
    }

    public int loadFeedNativeNew(int _feedType, int strStyleNameStart, int strStyleNameEnd) {
        if (provider != null) {
            return provider.loadFeedNativeNew(_feedType, strStyleNameStart, strStyleNameEnd);
        } else {
            return 0;
        }
    }

    public void removeNativeWidget(int _feedType) {
        if (provider != null) {
            provider.removeNativeWidget(_feedType);
        }
    }
}

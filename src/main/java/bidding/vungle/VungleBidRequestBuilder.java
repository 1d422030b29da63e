/*
 * Fills a shared BidRequestBean with one Vungle impression, kept under key 7 of the impression
 * map. It also sets the adz type and zkey on the request bean itself. The impression gets the adz
 * tag, tag id, token, and video and banner sizes for the current orientation. The same key 7 gets
 * an empty buyer id and the app id.
 */
package bidding.vungle;

import app.device.DeviceInfo;

import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;

public class VungleBidRequestBuilder {
    protected static void populateBidRequest(VungleBidder.VungleBuilder builder, BidRequestBean requestBean, long bidRequestId) {
        String app = builder.getAppId();
        String tagId = builder.getTagId();
        int adzId = builder.getAdzId();

        // These values go on the request bean as a whole rather than on the impression, so they
        // are not kept per key.
        requestBean.setAdzType(builder.getAdzType());
        requestBean.setZkey(builder.getZkey());

        // The list under key 7 is created fresh here, and the single impression is added to it
        // further down.
        requestBean.getImpList().put(7, new ArrayList<>());
        BidImpBean bidImpBean = new BidImpBean();
        bidImpBean.setAdzTag(TypeUtil.toStringValue(adzId));
        bidImpBean.setTagId(tagId);
        // The token is null unless setToken was called on the builder.
        bidImpBean.setToken(builder.getToken());

        // Orientation is read from DeviceInfo on each call. The width is passed to setWeight, as
        // in the banner lines below.
        bidImpBean.getVideo().setHeight(VungleAdFormat.REWARDED_VIDEO.getHeight(DeviceInfo.getInstance().isLandscape()));
        bidImpBean.getVideo().setWeight(VungleAdFormat.REWARDED_VIDEO.getWidth(DeviceInfo.getInstance().isLandscape()));
        bidImpBean.getVideo().setMinDuration(5);
        bidImpBean.getVideo().setMaxDuration(45);
        bidImpBean.getVideo().setBoxingAllowed(0);
        bidImpBean.getVideo().setPos(7);

        bidImpBean.getBanner().setWeight(VungleAdFormat.BANNER.getWidth(DeviceInfo.getInstance().isLandscape()));
        bidImpBean.getBanner().setHeight(VungleAdFormat.BANNER.getHeight(DeviceInfo.getInstance().isLandscape()));

        requestBean.getImpList().get(7).add(bidImpBean);

        requestBean.getExt().getBuyerId().put(7, "");
        // The app id goes under the same key 7 that is used for the impression list and the buyer
        // id.
        requestBean.getApp().getAppId().put(7, app);
    }

}

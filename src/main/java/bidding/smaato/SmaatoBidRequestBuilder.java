/*
 * Fills a shared BidRequestBean with one Smaato impression, kept under key 31 of the impression
 * map. The impression gets the adz tag, the adspace as tag id, and video and banner sizes for the
 * device's current orientation. The same key 31 also gets an empty buyer id and the publisher as
 * app id, and the request ext gets the adspace and publisher.
 */
package bidding.smaato;

import app.device.DeviceInfo;

import com.facebook.biddingkit.bidbean.BidImpBean;
import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.weltaria.common.utils.TypeUtil;

import java.util.ArrayList;

public class SmaatoBidRequestBuilder {
    protected static void populateBidRequest(SmaatoBidder.SmaatoBuilder builder, BidRequestBean requestBean, long bidRequestId) {
        String pub = builder.getPublisherId();
        String adspace = builder.getAdspaceId();
        int adzId = builder.getAdzId();

        // A new empty list is stored under key 31 before the impression is built, and the
        // impression is added to it at the end.
        requestBean.getImpList().put(31, new ArrayList<>());
        BidImpBean bidImpBean = new BidImpBean();
        bidImpBean.setAdzTag(TypeUtil.toStringValue(adzId));

        bidImpBean.setTagId(adspace);
        // Orientation is read from DeviceInfo on each call, so sizes follow the device's
        // orientation at request time. Note that the width goes into setWeight.
        bidImpBean.getVideo().setHeight(SmaatoAdFormat.REWARDED_VIDEO.getHeight(DeviceInfo.getInstance().isLandscape()));
        bidImpBean.getVideo().setWeight(SmaatoAdFormat.REWARDED_VIDEO.getWidth(DeviceInfo.getInstance().isLandscape()));
        // The video limits are fixed at a minimum of 5 and a maximum of 45 for every request.
        bidImpBean.getVideo().setMinDuration(5);
        bidImpBean.getVideo().setMaxDuration(45);
        bidImpBean.getVideo().setBoxingAllowed(0);
        bidImpBean.getVideo().setPos(7);

        bidImpBean.getBanner().setWeight(SmaatoAdFormat.BANNER.getWidth(DeviceInfo.getInstance().isLandscape()));
        bidImpBean.getBanner().setHeight(SmaatoAdFormat.BANNER.getHeight(DeviceInfo.getInstance().isLandscape()));

        requestBean.getImpList().get(31).add(bidImpBean);

        requestBean.getExt().getBuyerId().put(31, "");
        requestBean.getExt().setAdspace(adspace);
        requestBean.getExt().setPub(pub);
        requestBean.getApp().getAppId().put(31, pub);
    }

}

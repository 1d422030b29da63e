/*
 * Appends one bidder entry named "ironsource" to the request's bidder list and fills its bidder
 * bean from an IronSourceBidder.IronSourceBuilder. The bean gets the request id, test flag,
 * timeout, adz tag, app bundle, token, instance id, application key, user agent and a single
 * impression. The publisher, ext, regs, user, video and banner fields are set to null.
 */
package bidding.ironsource;

import app.device.DeviceInfo;

import com.facebook.biddingkit.bksbean.BksAppBean;
import com.facebook.biddingkit.bksbean.BksBidderBean;
import com.facebook.biddingkit.bksbean.BksBidderNameBean;
import com.facebook.biddingkit.bksbean.BksImpBean;
import com.facebook.biddingkit.bksbean.BksRequestBean;

import java.util.List;

class IronSourceBidRequestBuilder {

    protected static void populateBidRequest(IronSourceBidder.IronSourceBuilder builder, BksRequestBean requestBean) {
        List<BksBidderNameBean>  bidderNameBeanList = requestBean.getBidder_data();

        BksBidderNameBean nameBean = new BksBidderNameBean();
        nameBean.setPlatName("ironsource");
        // The name bean is added to the list before its bidder bean is attached and filled, so the
        // entry in the list is the same object that the later calls change.
        bidderNameBeanList.add(nameBean);

        BksBidderBean bidderBean = new BksBidderBean();
        nameBean.setBksBidderBean(bidderBean);
        // The request id must already be on the builder; IronSourceBidder.populateBidRequest sets it
        // just before calling this.
        bidderBean.setId(builder.getBidRequestId());
        // The boolean is sent as an integer: true becomes 1 and false becomes 0.
        bidderBean.setTest(builder.isTest() ? 1: 0);
        bidderBean.setTmax(builder.getTmax());
        bidderBean.setAt(1);
        // String concatenation turns the int adz id into decimal text, for example 12 becomes
        // "12".
        bidderBean.setAdzTag(""+builder.getAdzId());

        // The app, its ext and the device bean are read from the new bidder bean rather than
        // created here, so they must already exist or these calls throw NullPointerException.
        BksAppBean bksAppBean = bidderBean.getApp();
        bksAppBean.setBundle(DeviceInfo.getInstance().getAppPackageName());
        bksAppBean.getExt().setToken(builder.getToken());
        // Integer.parseInt throws NumberFormatException when the instance id is null or not a
        // decimal integer, so the whole population fails for such a builder.
        bksAppBean.getExt().setInstanceId(Integer.parseInt(builder.getInstanceId()));
        bksAppBean.getExt().setApplicationKey(builder.getApplicationKey());

        bksAppBean.setPublisher(null);

        bidderBean.getDevice().setUa(DeviceInfo.getInstance().getUserAgent());

        bidderBean.setExt(null);
        bidderBean.setRegs(null);
        bidderBean.setUser(null);

        List<BksImpBean> impBeans = bidderBean.getImp();
        BksImpBean impBean = new BksImpBean();
        // getAdFormat is marked @Nullable, but it is dereferenced directly, so a builder made with
        // a null ad format throws NullPointerException here.
        impBean.setInstl(builder.getAdFormat().getInstl());
        impBean.setId(builder.getImpressionLabel());
        impBean.setVideo(null);
        impBean.setBanner(null);

        impBeans.add(impBean);
    }
}

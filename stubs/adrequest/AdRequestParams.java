package adrequest;

/** Stand-in for the ad SDK's ad request parameters; used only by code nothing calls. */
public class AdRequestParams {
    public Object data;
}

package adclient;

/** Stand-in for the ad SDK's client info value; used only by code nothing calls. */
public class ClientInfo {
}

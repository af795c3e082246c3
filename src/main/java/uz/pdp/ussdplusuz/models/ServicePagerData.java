package uz.pdp.ussdplusuz.models;

/**
 * A package of the minute, SMS and service screens; the same fields as NetworkPagerData.
 */
public class ServicePagerData extends NetworkPagerData {
}

package uz.pdp.ussdplusuz.models;

/**
 * A package group of the minute, SMS and service screens; the same fields as NetworkData.
 */
public class ServiceData extends NetworkData {
}

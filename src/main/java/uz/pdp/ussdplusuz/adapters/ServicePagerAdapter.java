package uz.pdp.ussdplusuz.adapters;

import android.os.Parcel;

import java.util.List;

import uz.pdp.ussdplusuz.models.ServicePagerData;

/**
 * The package page of the minute, SMS and service screens; its own CREATOR keeps the type when
 * it comes back from a Bundle.
 */
public class ServicePagerAdapter extends NetworkPagerAdapter {

    /**
     * Narrower than the parent's list type, yet after a Parcel round trip the entries are plain
     * NetworkPagerData.
     */
    public ServicePagerAdapter(List<ServicePagerData> list, int color) {
        super(list, color);
    }

    /**
     * The packages come back as NetworkPagerData, which has every field ServicePagerData has.
     */
    private ServicePagerAdapter(Parcel in) {
        // The Parcel layout is the parent's; nothing extra is written.
        super(in);
    }

    public static final Creator<ServicePagerAdapter> CREATOR = new Creator<ServicePagerAdapter>() {
        @Override
        public ServicePagerAdapter createFromParcel(Parcel in) {
            return new ServicePagerAdapter(in);
        }

        @Override
        public ServicePagerAdapter[] newArray(int size) {
            return new ServicePagerAdapter[size];
        }
    };
}

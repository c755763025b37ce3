/*
 * Groups a changeable name with fourteen lists that the constructor creates empty; the list
 * references are final, but their contents and the name can be changed by any caller.
 */
package update;

import java.util.ArrayList;
import java.util.List;

public class Catalog {

    /**
     * Raw List types accept any element type, so nothing checks at compile time what callers
     * store.
     */
    public final List placeCodes;
    public final List names;
    public final List bookings;
    public final List addresses;
    public final List telephones;
    public final List mobiles;
    public final List faxes;
    public final List emails;
    public final List urls;
    public final List latitudes;
    public final List longitudes;
    public final List altitudes;
    public final List pendingPlaceCodes;
    public final List pendingPlaceNames;
    public String name;

    /**
     * Every list starts empty, never null.
     */
    public Catalog(String name){
        this.placeCodes = new ArrayList();
        this.names = new ArrayList();
        this.bookings = new ArrayList();
        this.addresses = new ArrayList();
        this.telephones = new ArrayList();
        this.mobiles = new ArrayList();
        this.faxes = new ArrayList();
        this.emails = new ArrayList();
        this.urls = new ArrayList();
        this.latitudes = new ArrayList();
        this.longitudes = new ArrayList();
        this.altitudes = new ArrayList();
        this.pendingPlaceCodes = new ArrayList();
        this.pendingPlaceNames = new ArrayList();
        this.name = name;
    }
}

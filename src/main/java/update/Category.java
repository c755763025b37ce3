/*
 * Groups a changeable name with five final lists, each created empty by the constructor and filled
 * by callers.
 */
package update;

import java.util.ArrayList;
import java.util.List;

public class Category {

    /**
     * Raw types: elements are not type-checked.
     */
    public final List names;
    public final List mobiles;
    public final List officePhones;
    public final List residencePhones;
    public final List emails;
    public String name;

    public Category(String name){
        this.names = new ArrayList();
        this.mobiles = new ArrayList();
        this.officePhones = new ArrayList();
        this.residencePhones = new ArrayList();
        this.emails = new ArrayList();
        this.name = name;
    }

}

/*
 * Sellable product with an id, a description in four languages, a list of traveler types and a
 * numeric product type. getDescription picks the description matching a language code and falls
 * back to English. clone makes a field-by-field copy.
 */
package be.ralvorio.ilisa.model;

import be.ralvorio.ilisa.service.model.TravelerTypeId;
import be.ralvorio.ilisa.util.LanguageUtil;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {
    private String id;
    private String descriptionEn;
    private String descriptionFr;
    private String descriptionGe;
    private String descriptionNl;
    private List<TravelerTypeId> travelerTypes;
    private int productType;

    /**
     * Builds a new Product directly instead of calling super.clone. The travelerTypes list is
     * shared by reference, so changes to that list show in both the original and the copy.
     */
    @Override
    public Product clone() {
        Product p = new Product();
        p.id = id;
        p.descriptionEn = descriptionEn;
        p.descriptionFr = descriptionFr;
        p.descriptionGe = descriptionGe;
        p.descriptionNl = descriptionNl;
        p.travelerTypes = travelerTypes;
        p.productType = productType;
        return p;
    }

    /**
     * Maps DUTCH to Nl, FRENCH to Fr and GERMAN to Ge. Any other code, including null, returns the
     * English text. The result may be null if that description was never set.
     */
    public String getDescription(LanguageUtil.LanguageCode languageCode) {
        if (LanguageUtil.LanguageCode.DUTCH == languageCode) {
            return getDescriptionNl();
        } else if (LanguageUtil.LanguageCode.FRENCH == languageCode) {
            return getDescriptionFr();
        } else if (LanguageUtil.LanguageCode.GERMAN == languageCode) {
            return getDescriptionGe();
        } else {
            return getDescriptionEn();
        }
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }


    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }


    public String getDescriptionFr() {
        return descriptionFr;
    }


    public void setDescriptionFr(String descriptionFr) {
        this.descriptionFr = descriptionFr;
    }


    public String getDescriptionGe() {
        return descriptionGe;
    }


    public void setDescriptionGe(String descriptionGe) {
        this.descriptionGe = descriptionGe;
    }

    public String getDescriptionNl() {
        return descriptionNl;
    }


    public void setDescriptionNl(String descriptionNl) {
        this.descriptionNl = descriptionNl;
    }


    public List<TravelerTypeId> getTravelerTypes() {
        return travelerTypes;
    }


    public void setTravelerTypes(List<TravelerTypeId> travelerTypes) {
        this.travelerTypes = travelerTypes;
    }


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public int getProductType() {
        return productType;
    }


    public void setProductType(int productType) {
        this.productType = productType;
    }
}

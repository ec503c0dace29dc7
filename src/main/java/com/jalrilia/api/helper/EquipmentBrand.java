/*
 * Describes an equipment brand with its id, name, slug, logo, URLs and two lists of EquipmentModel
 * entries, one interactive and one non-interactive. Instances come from the two-argument
 * constructor, from the Builder, or from a Parcel produced by writeToParcel, which writes the
 * strings and then both lists in a fixed order. Each list getter substitutes a new empty list when
 * the field is null, so callers never receive null.
 */
package com.jalrilia.api.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EquipmentBrand implements Parcelable {

    private int id;
    private String name;
    private String slug;
    private String logo;
    private String url;
    private String affiliationUrl;

    /**
     * Both lists start empty, but the Builder path replaces them with null when their setters are
     * not called.
     */
    private List<EquipmentModel> equipmentModelsInteractive = new ArrayList<>();
    private List<EquipmentModel> equipmentModelsNotInteractive = new ArrayList<>();

    public EquipmentBrand(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Field order must match writeToParcel: id, five strings, then the interactive list before the
     * non-interactive one; readList needs the EquipmentModel class loader to rebuild the entries.
     */
    public EquipmentBrand(Parcel in) {
        id = in.readInt();
        name = in.readString();
        slug = in.readString();
        logo = in.readString();
        url = in.readString();
        affiliationUrl = in.readString();

        equipmentModelsInteractive = new ArrayList<>();
        in.readList(equipmentModelsInteractive, EquipmentModel.class.getClassLoader());
        equipmentModelsNotInteractive = new ArrayList<>();
        in.readList(equipmentModelsNotInteractive, EquipmentModel.class.getClassLoader());
    }

    /**
     * The lists are assigned by reference, so later changes to a list passed into the Builder show
     * up in this brand.
     */
    public EquipmentBrand(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.slug = builder.slug;
        this.logo = builder.logo;
        this.url = builder.url;
        this.affiliationUrl = builder.affiliationUrl;
        this.equipmentModelsInteractive = builder.equipmentModelsInteractive;
        this.equipmentModelsNotInteractive = builder.equipmentModelsNotInteractive;
    }

    public static final Creator<EquipmentBrand> CREATOR = new Creator<EquipmentBrand>() {
        @Override
        public EquipmentBrand createFromParcel(Parcel in) {
            return new EquipmentBrand(in);
        }

        @Override
        public EquipmentBrand[] newArray(int size) {
            return new EquipmentBrand[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getAffiliationUrl() {
        return affiliationUrl;
    }

    /**
     * When the field is non-null this returns the backing list itself, so changes made through it
     * alter the brand; on null the fresh list is detached and additions to it are lost.
     */
    public List<EquipmentModel> getEquipmentModelsInteractive() {
        return equipmentModelsInteractive == null ? new ArrayList<>() : equipmentModelsInteractive;
    }

    public List<EquipmentModel> getEquipmentModelsNotInteractive() {
        return equipmentModelsNotInteractive == null ? new ArrayList<>() : equipmentModelsNotInteractive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(slug);
        dest.writeString(logo);
        dest.writeString(url);
        dest.writeString(affiliationUrl);
        // Each element is written via writeValue, which records the element's class name and then
        // calls that element's own writeToParcel.
        dest.writeList(equipmentModelsInteractive);
        dest.writeList(equipmentModelsNotInteractive);
    }

    /**
     * Unset fields keep Java defaults: id 0, strings and lists null.
     */
    public static class Builder {
        private int id;
        private String name;
        private String slug;
        private String logo;
        private String url;
        private String affiliationUrl;
        private List<EquipmentModel> equipmentModelsInteractive;
        private List<EquipmentModel> equipmentModelsNotInteractive;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSlug(String slug) {
            this.slug = slug;
            return this;
        }

        public Builder setLogo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setAffiliationUrl(String affiliationUrl) {
            this.affiliationUrl = affiliationUrl;
            return this;
        }

        public Builder setEquipmentModelsInteractive(List<EquipmentModel> equipmentModelsInteractive) {
            this.equipmentModelsInteractive = equipmentModelsInteractive;
            return this;
        }

        public Builder setEquipmentModelsNotInteractive(List<EquipmentModel> equipmentModelsNotInteractive) {
            this.equipmentModelsNotInteractive = equipmentModelsNotInteractive;
            return this;
        }

        public EquipmentBrand build() {
            return new EquipmentBrand(this);
        }
    }
}

/*
 * Describes one equipment model: whether it is interactive, its id, name, level count, type, a
 * levels string and the EquipmentProtocol entries it offers, plus a protocol chosen later through
 * setSelectedEquipmentProtocol. Like EquipmentBrand, it is built by a small constructor, a Builder
 * or a Parcel, and it is stored inside EquipmentBrand's lists. The selected protocol lives only in
 * memory; no constructor sets it.
 */
package com.jalrilia.api.helper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EquipmentModel implements Parcelable {

    private boolean isInteractive;
    private int id;
    private String name;
    private int levels;
    private int type;
    private EquipmentProtocol selectedProtocol;
    private List<EquipmentProtocol> equipmentProtocols = new ArrayList<>();
    private String levelsList;

    /**
     * Leaves levels and type at 0 and levelsList null, while equipmentProtocols keeps its initial
     * empty list.
     */
    public EquipmentModel(boolean isInteractive, int id, String name) {
        this.isInteractive = isInteractive;
        this.id = id;
        this.name = name;
    }

    public EquipmentModel(Parcel in) {
        // The boolean travels as an int, 1 for true and 0 for false; any other value reads back as
        // false.
        isInteractive = in.readInt() == 1;
        id = in.readInt();
        name = in.readString();
        levels = in.readInt();
        type = in.readInt();
        // Reads protocols before levelsList, matching writeToParcel; selectedProtocol is not in
        // the parcel, so an unparcelled copy has it null even if the source had one set.
        equipmentProtocols = new ArrayList<>();
        in.readList(equipmentProtocols, EquipmentProtocol.class.getClassLoader());
        levelsList = in.readString();
    }

    /**
     * The Builder leaves selectedProtocol unset and passes equipmentProtocols by reference,
     * possibly null.
     */
    public EquipmentModel(Builder builder) {
        this.isInteractive = builder.isInteractive;
        this.id = builder.id;
        this.name = builder.name;
        this.levels = builder.levels;
        this.type = builder.type;
        this.equipmentProtocols = builder.equipmentProtocols;
        this.levelsList = builder.levelsList;
    }

    public boolean isInteractive() {
        return isInteractive;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevels() {
        return levels;
    }

    public int getType() {
        return type;
    }

    public String getLevelsList() {
        return levelsList;
    }

    /**
     * When non-null, returns the backing list, which callers can mutate; when null, returns a new
     * empty list on each call.
     */
    public List<EquipmentProtocol> getEquipmentProtocols() {
        return equipmentProtocols == null ? new ArrayList<>() : equipmentProtocols;
    }

    public EquipmentProtocol getSelectedProtocol() {
        return selectedProtocol;
    }

    public static final Creator<EquipmentModel> CREATOR = new Creator<EquipmentModel>() {
        @Override
        public EquipmentModel createFromParcel(Parcel in) {
            return new EquipmentModel(in);
        }

        @Override
        public EquipmentModel[] newArray(int size) {
            return new EquipmentModel[size];
        }
    };

    /**
     * Any protocol is accepted, including one not in equipmentProtocols, or null to clear the
     * selection.
     */
    public void setSelectedEquipmentProtocol(EquipmentProtocol selectedProtocol) {
        this.selectedProtocol = selectedProtocol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isInteractive ? 1 : 0);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(levels);
        dest.writeInt(type);
        dest.writeList(equipmentProtocols);
        dest.writeString(levelsList);
    }

    /**
     * Unset fields default to false, 0 or null.
     */
    public static class Builder {
        private boolean isInteractive;
        private int id;
        private String name;
        private int levels;
        private int type;
        private List<EquipmentProtocol> equipmentProtocols;
        private String levelsList;

        public Builder setIsInteractive(boolean isInteractive) {
            this.isInteractive = isInteractive;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLevels(int levels) {
            this.levels = levels;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setEquipmentProtocols(List<EquipmentProtocol> equipmentProtocols) {
            this.equipmentProtocols = equipmentProtocols;
            return this;
        }

        public Builder setLevelsList(String levelsList) {
            this.levelsList = levelsList;
            return this;
        }

        public EquipmentModel build() {
            return new EquipmentModel(this);
        }
    }
}

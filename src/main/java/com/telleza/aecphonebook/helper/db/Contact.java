package com.telleza.aecphonebook.helper.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index(value = "celBroj", unique = true)})
public class Contact {

    // A value of 0 is sent to the insert as NULL, so SQLite assigns the next id. Any other value
    // is stored as given.
    @PrimaryKey(autoGenerate = true)
    private int contactID;

    // The column is named "ime", so SQL must use that name and not "name".
    @ColumnInfo(name = "ime")
    private String name;

    @ColumnInfo(name = "celBroj")
    private String celBroj;

    @ColumnInfo(name = "dodelenNa")
    private String dodelenNa;

    @ColumnInfo(name = "prefrlenVo")
    private String prefrlenVo;

    @ColumnInfo(name = "prefrlenDatum")
    private String prefrlenDatum;

    @ColumnInfo(name = "status")
    private int status;

    @Ignore
    public Contact() {
    }

    // Leaves name and prefrlenDatum null and contactID 0, so inserting the object gets a new id.
    @Ignore
    public Contact(String celBroj, String dodelenNa, String prefrlenVo, int status) {
        this.celBroj = celBroj;
        this.dodelenNa = dodelenNa;
        this.prefrlenVo = prefrlenVo;
        this.status = status;
    }

    // The only constructor Room can use, so it must stay unannotated. The other fields are filled
    // in afterwards through their setters.
    public Contact(String celBroj) {
        this.celBroj = celBroj;
    }

    @Ignore
    public Contact(String name, String celBroj) {
        this.name = name;
        this.celBroj = celBroj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getContactID() {
        return contactID;
    }

    public void setContactID(int contactID) {
        this.contactID = contactID;
    }

    public String getCelBroj() {
        return celBroj;
    }

    public void setCelBroj(String celBroj) {
        this.celBroj = celBroj;
    }

    public String getDodelenNa() {
        return dodelenNa;
    }

    public void setDodelenNa(String dodelenNa) {
        this.dodelenNa = dodelenNa;
    }

    public String getPrefrlenVo() {
        return prefrlenVo;
    }

    public void setPrefrlenVo(String prefrlenVo) {
        this.prefrlenVo = prefrlenVo;
    }

    public String getPrefrlenDatum() {
        return prefrlenDatum;
    }

    public void setPrefrlenDatum(String prefrlenDatum) {
        this.prefrlenDatum = prefrlenDatum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

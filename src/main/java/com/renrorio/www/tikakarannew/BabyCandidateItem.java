/*
 * Holds one candidate's id, name, date of birth, gender and picture URL as plain strings, with a
 * getter and a setter for each field. Nothing is checked or converted, so every field stays null
 * until its setter is called.
 */
package com.renrorio.www.tikakarannew;

/**
 * One row of the candidates list.
 */
public class BabyCandidateItem {
    private String babyId;
    private String babyName;
    private String dateOfBirth;
    private String gender;
    private String imgUrl;

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

package com.renbetec.kyc.bean;

import com.renbetec.network.response.BaseResponse;

/**
 * The submitted personal info: country name and id, name, card number, sex, birthday (seconds),
 * profession, address and the age derived from the card.
 */
public class KycBaseInfoDisplayResponse extends BaseResponse {
    private static final long serialVersionUID = -8017266520347154409L;
    public String country;
    public String countriesId;
    public String name;
    public String cardNumber;
    public int sex;
    public long birthday;
    public String profession;
    public String address;
    public int age;

    public String getCountry() {
        return country;
    }

    public String getCountriesId() {
        return countriesId;
    }

    public String getName() {
        return name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getSex() {
        return sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getProfession() {
        return profession;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }
}

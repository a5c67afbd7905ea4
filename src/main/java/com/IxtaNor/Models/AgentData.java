/*
 * Holds one agent's profile as plain strings: names, agency, contact details, birth date, PAN
 * number, and two address groups with the same six parts, one prefixed Local and one prefixed
 * Shop. Every field starts as an empty string, so a getter returns null only after a setter was
 * handed null. When Gson parses AgentDetResponse, each list element is filled straight into these
 * fields by name.
 */
package com.IxtaNor.Models;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so Java derives the ID from the class shape;
 * adding, removing or renaming a field changes that ID, and copies serialized before the change
 * then fail to deserialize.
 */
public class AgentData implements Serializable {
    String TerminalID = "";
    String AgencyName = "";
    String FirstName = "";
    String LastName = "";
    String MiddleName = "";
    String Email = "";
    String MobileNumber = "";
    String AlterMobileNumber = "";
    /**
     * DOB is free text; no date format is checked or parsed here.
     */
    String DOB = "";
    String PANNumber = "";
    /**
     * The Local and Shop groups mirror each other part for part, and nothing here links them or
     * copies one group into the other.
     */
    String LocalAddress = "";
    String LocalArea = "";
    String LocalCity = "";
    String LocalDistrict = "";
    String LocalState = "";
    String LocalPinCode = "";
    String ShopAddress = "";
    String ShopArea = "";
    String ShopCity = "";
    String ShopDistrict = "";
    String ShopState = "";
    String ShopPinCode = "";

    public String getAgencyName() {
        return AgencyName;
    }

    public void setAgencyName(String agencyName) {
        AgencyName = agencyName;
    }

    public String getAlterMobileNumber() {
        return AlterMobileNumber;
    }

    public void setAlterMobileNumber(String alterMobileNumber) {
        AlterMobileNumber = alterMobileNumber;
    }

    public String getDOB() {
        return DOB;
    }

    /**
     * This setter and setPANNumber assign through this because the parameter has the field's exact
     * name; without it the assignment would only change the parameter.
     */
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getLocalAddress() {
        return LocalAddress;
    }

    public void setLocalAddress(String localAddress) {
        LocalAddress = localAddress;
    }

    public String getLocalArea() {
        return LocalArea;
    }

    public void setLocalArea(String localArea) {
        LocalArea = localArea;
    }

    public String getLocalCity() {
        return LocalCity;
    }

    public void setLocalCity(String localCity) {
        LocalCity = localCity;
    }

    public String getLocalDistrict() {
        return LocalDistrict;
    }

    public void setLocalDistrict(String localDistrict) {
        LocalDistrict = localDistrict;
    }

    public String getLocalPinCode() {
        return LocalPinCode;
    }

    public void setLocalPinCode(String localPinCode) {
        LocalPinCode = localPinCode;
    }

    public String getLocalState() {
        return LocalState;
    }

    public void setLocalState(String localState) {
        LocalState = localState;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getPANNumber() {
        return PANNumber;
    }

    public void setPANNumber(String PANNumber) {
        this.PANNumber = PANNumber;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public void setShopAddress(String shopAddress) {
        ShopAddress = shopAddress;
    }

    public String getShopArea() {
        return ShopArea;
    }

    public void setShopArea(String shopArea) {
        ShopArea = shopArea;
    }

    public String getShopCity() {
        return ShopCity;
    }

    public void setShopCity(String shopCity) {
        ShopCity = shopCity;
    }

    public String getShopDistrict() {
        return ShopDistrict;
    }

    public void setShopDistrict(String shopDistrict) {
        ShopDistrict = shopDistrict;
    }

    public String getShopPinCode() {
        return ShopPinCode;
    }

    public void setShopPinCode(String shopPinCode) {
        ShopPinCode = shopPinCode;
    }

    public String getShopState() {
        return ShopState;
    }

    public void setShopState(String shopState) {
        ShopState = shopState;
    }

    public String getTerminalID() {
        return TerminalID;
    }

    public void setTerminalID(String terminalID) {
        TerminalID = terminalID;
    }
}

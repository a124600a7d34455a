package com.renbetec.kyc.bean;

public class KycCountryResponse {
}

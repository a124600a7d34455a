package com.renbetec.websocket.bean;

public class KlineInfo {
}

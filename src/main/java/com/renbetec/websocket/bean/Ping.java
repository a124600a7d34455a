package com.renbetec.websocket.bean;

public class Ping {
}

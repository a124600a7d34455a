package com.renbetec.event;

public class ExchangeChangedEvent {
}

package com.quanevan.tyty.common.activity.exchangeCode;

/* generated-by-core */
public interface ExchangeCallback {
}

package com.calvevo.agent.collector;

import com.calvevo.agent.collector.model.Address;

/**
 * Always the first of the configured collector addresses.
 */
public class FixedAddressSelector extends AbstractAddressSelector {

    public FixedAddressSelector(String addresses) {
        super(addresses);
    }

    @Override
    public Address selectAddress() {
        return addresses.get(0);
    }
}

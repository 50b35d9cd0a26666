/*
 * Single-method contract for picking which collector address to contact next.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collector.model.Address;

public interface AddressSelector {

	Address selectAddress();

}

/*
 * Turns a configured comma separated host:port string into a fixed list of collector addresses,
 * which subclasses pick from in selectAddress.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collector.model.Address;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAddressSelector implements AddressSelector {
	protected final List<Address> addresses;

	public AbstractAddressSelector(String addressesStr) {
		this.addresses = parseAddresses(addressesStr);
	}

	// Parses a comma separated list of host:port entries.
	private List<Address> parseAddresses(String addressesStr) {
		try {
			List<Address> addresses = new ArrayList<Address>();
			String[] urls = addressesStr.split(",");
			for (String url : urls) {
				String[] address = url.split(":");
				addresses.add(new Address(address[0], Integer.valueOf(address[1])));
			}
			return addresses;
		} catch (Exception e) {
			// Any failure is rethrown as AddressFormatException without its cause, so a bad entry
			// such as "a:80,b" or a non-numeric port makes construction fail.
			throw new AddressFormatException("The collector address has illegal format. Please check "
				+ "collector.addresses configuration item");
		}
	}


}

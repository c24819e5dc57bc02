/*
 * Turns a raw scanned string into a new order whose invoice comes from the scan, shaped by an
 * optional regex supplied by the server. The order also gets a customer with an empty business
 * name.
 */
package com.draretor.buildroute.napa;

import com.draretor.buildroute.ScanParser;
import com.draretor.driver.DrareTorServer;
import com.draretor.dto.extra.ClientBean;
import com.draretor.dto.extra.DeliveryOrderBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NapaScanParser implements ScanParser {

	private static String REPLACEMENT_SEPARATOR = "%REP%";
	
	@Override
	public DeliveryOrderBean parse(String scanResult) {
		
		String regex = DrareTorServer.getHeadlessRouteRegex();
		
		DeliveryOrderBean order = new DeliveryOrderBean();
		
		// Placeholder customer with an empty business name
		ClientBean kludge = new ClientBean();
		kludge.setBusinessName("");
		order.setDestCustomerId(kludge);
		
		// With no regex configured, the whole scan becomes the invoice.
		if (regex == null || regex.isEmpty()) {
			order.setInvoice(scanResult);
		}
		else {
			
			String replacement = null;
			
			// See if there is a replacement pattern specified
			int i = regex.indexOf(REPLACEMENT_SEPARATOR);
			
			// A configured value of the form pattern%REP%replacement is split in two. The test is
			// greater than zero, so a separator at the very start stays inside the pattern.
			if (i > 0) {
				replacement = regex.substring(i + REPLACEMENT_SEPARATOR.length());
				regex = regex.substring(0, i);
			}
			
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(scanResult);
			
			// With a replacement, every match is rewritten, and a scan with no match passes
			// through unchanged. Without one, the first match becomes the invoice, falling back to
			// the raw scan.
			if (replacement != null) {
				order.setInvoice(matcher.replaceAll(replacement));
			}
			else if (matcher.find()){
				order.setInvoice(matcher.group(0));
			}	
			else {
				order.setInvoice(scanResult);
			}
		}
		
		return order;
	}

	@Override
	public Boolean isJson() {
		return false;
	}

}

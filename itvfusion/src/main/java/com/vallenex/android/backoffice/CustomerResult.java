/*
 * Builds a read-only customer profile from server JSON, setting every field once in the
 * constructor and using defaults for missing keys. It passes a present subscribed-services array
 * to ServicePackage. It turns the optional localization block into a currency symbol, a prefix
 * flag and a DecimalFormat whose separator and fraction digits come from a sample "decimalstyle"
 * string.
 */
package com.vallenex.android.backoffice;

import com.vallenex.android.backoffice.session.ServicePackage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerResult {

    private final String customerId;
    private final String mainAccountId;
    private final boolean parentalControlOn;
    private final String localizationId;
    private final boolean currencyPrefixed;
    private final String currencySymbol;
    private final DecimalFormat currencyFormatter;
    private final JSONArray subscribedServices;
    private final boolean enableVOD;
    private final int pcUnlockTimeout;
    final private UserAddress userAddress;
    
    public CustomerResult(JSONObject server) {

        customerId = server.optString("id");
        mainAccountId = server.optString("mainAccountId");
        parentalControlOn = server.optBoolean("parentalControlOn");
        
        subscribedServices = server.optJSONArray("subscribedServices");
        enableVOD = server.optBoolean("enableVOD");
        pcUnlockTimeout = server.optInt("pcUnlockTimeout");
        
        // subscribedServices is null when the key is absent or not an array, so ServicePackage is
        // only called with a real array.
        if(hasServicePackages()) {
            ServicePackage.instantiate(subscribedServices);
        }
        
        // These defaults, two fraction digits and '.', stay when localization is absent, when the
        // style fails validation or when it holds no separator.
        int fraction = 2;
        char decimalSep = '.';
        if (server.has("localizationInfo"))
        {
        	JSONObject loc = server.optJSONObject("localizationInfo");
        	localizationId = loc.optString("id", "default");
        	currencyPrefixed  = loc.optBoolean("currencyprefixed");
        	currencySymbol = loc.optString("currencysymbol");
        	String decimalStyle = loc.optString("decimalstyle");
        	if (validateDecimalStyle(decimalStyle))
        	{
        		// the last non-'9' character is the decimal separator
        		String separators = decimalStyle.replaceAll("9", "");
        		// An all-'9' style such as "999999" passes validation but leaves no separators, so
        		// the defaults stay.
        		if (separators.length() > 0)
        		{
        			decimalSep = separators.charAt(separators.length()-1);
        			// Fraction digits are the characters after the last occurrence of the
        			// separator; e.g. "999,999.99" gives separators ",." and separator '.' at
        			// index 7 of 10, so 10-7-1 = 2.
        			fraction = decimalStyle.length() - decimalStyle.lastIndexOf(decimalSep) - 1;
        		}
        	}
        }
        else
        {
        	localizationId = "default";
        	currencyPrefixed  = false;
        	currencySymbol = "";
        }
        
        StringBuilder currencyFormat = new StringBuilder();
        currencyFormat.append("######");
        // With zero fraction digits, e.g. "99999,", the pattern stays "######" and no decimal part
        // is printed; otherwise "." plus one "0" per digit is appended, e.g. "######.00".
        if (fraction > 0)
        {
        	currencyFormat.append(".");
        	for (int i = 0; i < fraction; i++)
        		currencyFormat.append("0");
        }
        currencyFormatter = new DecimalFormat(currencyFormat.toString());
        // The '.' in the pattern is only the decimal placeholder; the printed character is the
        // separator set on these symbols, which otherwise follow the default locale.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(decimalSep);
        currencyFormatter.setDecimalFormatSymbols(dfs);
        // Grouping is off, so no thousands separator is printed even when the style shows one.
        currencyFormatter.setGroupingUsed(false);
        
        if (server.has("address")) {
            userAddress = new UserAddress(server.optJSONObject("address"));
        } else {
            userAddress = null;
        }
    }
    
    /**
     * Accepts a style only if it is longer than five characters and holds nothing but '9', '.' and
     * ','; e.g. "99.99" has five characters and is rejected. The dot is escaped because replaceAll
     * takes a regular expression.
     */
    private boolean validateDecimalStyle(String format)
    {
    	boolean ok = true;
    	
    	if (format.length() > 5)
    	{
    		format = format.replaceAll("9", "");
    		format = format.replaceAll("\\.", "");
    		format = format.replaceAll(",", "");
    		if (format.length() != 0)
    			ok = false;
    	}
    	else
    		ok = false;
    		
    	return ok;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getMainAccountId() {
        return mainAccountId;
    }

    public boolean getParentalControlOn() {
        return parentalControlOn;
    }

    public String getLocalizationId()
    {
    	return localizationId;
    }
    
    public boolean isCurrencyPrefixed()
    {
    	return currencyPrefixed;
    }
    
    public String getCurrencySymbol()
    {
    	return currencySymbol;
    }
    
    public DecimalFormat getCurrencyFormatter()
    {
    	return currencyFormatter;
    }
    
    private boolean hasServicePackages() {
        return (null != subscribedServices);
    }

    public boolean isEnableVOD() {
        return enableVOD;
    }
    
    public int getPcUnlockTimeout() {
        return pcUnlockTimeout;
    }
    
    public UserAddress getUserAddress() {
        return userAddress;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

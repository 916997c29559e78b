/*
 * Opens the store page named by this link's sublink resource, picking the store format from the
 * device type and passing DeviceUtils.openUrl a primary link and a web fallback.
 */
package com.taltatec.izonelyrics;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market289390 {
	public void runIntent(Context context) 
	{
		final Context appContext = context.getApplicationContext();
		final Resources res = appContext.getResources();
		String subLink = res.getString(R.string.Market289390_sublink);
		
		boolean badData = false;
		if(DeviceUtils.isAmazonDevice())
		{
			String appID = DeviceUtils.getAmazonAppId(subLink);
			// An empty app id opens nothing and shows the failure toast at the end.
			if(appID.length() > 0)
			{
				final String uriAmazon = "amzn://apps/" + appID;
				final String uriGlobal = "http://www.amazon.com/gp/mas/dl/" + appID;
				DeviceUtils.openUrl(context, uriAmazon, uriGlobal);
			}
			else
				badData = true;
		}
		else if(DeviceUtils.isOtherStoreDevice())
		{			
			String uri = DeviceUtils.getOtherStoreUrl(context, subLink);
			// If the other-store lookup gives null or empty, nothing opens and no toast appears.
			if(uri != null && !uri.equals(""))
				DeviceUtils.openUrl(context, uri, uri);
		}
		else
		{
			String uriMarket = "market://" + subLink;
			String uriGlobal;
			if(subLink.startsWith("details?") || subLink.startsWith("developer?"))
				uriGlobal = "http://play.google.com/store/apps/" + subLink;
			else if(subLink.startsWith("dev?"))
				uriGlobal = "https://play.google.com/store/apps/" + subLink;
			else
				uriGlobal = "http://play.google.com/store/" + subLink;
			DeviceUtils.openUrl(context, uriMarket, uriGlobal);
		}		

		if(badData)
			Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Replaces the signer's canonical query string step. Each parameter's name and value are
 * URL-encoded and joined as name=value, the pairs are sorted by that whole text, and the sorted
 * pairs are joined with '&'.
 */
package com.huawei.upload.common.auth;

import com.cloud.sdk.auth.signer.DefaultSigner;
import com.cloud.sdk.util.HttpUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class McsSigner extends DefaultSigner
{
    
    @Override
    protected String getCanonicalizedQueryString(Map<String, String> parameters)
    {
        String tempValue;
        // Entries are keyed by the encoded "name=value" text, so pairs that share a name are
        // ordered by value: b=2, a=9, a=1 gives a=1&a=9&b=2. Two identical pairs give one entry.
        // Only the keys are emitted.
        SortedMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : parameters.entrySet())
        {
            tempValue = entry.getValue();
            sorted.put(HttpUtils.urlEncode(entry.getKey(), false) + "=" + HttpUtils.urlEncode(tempValue, false),
                HttpUtils.urlEncode(tempValue, false));
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> pairs = sorted.entrySet().iterator();
        while (pairs.hasNext())
        {
            Map.Entry<String, String> pair = pairs.next();
            sb.append(pair.getKey());
            // The separator goes only between pairs, so no trailing '&' is left; no parameters
            // gives an empty string.
            if (pairs.hasNext())
            {
                sb.append("&");
            }
        }
        
        return sb.toString();
    }
    
}

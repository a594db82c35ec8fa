/*
 * Fetches a JSON reply of the form {status, content:[{Name, Model}]} over HTTP on a background
 * thread and uses it to refill the owner's name-to-model map. The map is cleared only when status
 * is 0 and content is non-empty, so a failed fetch, an unparsable body or an empty list keeps the
 * seeded entries.
 */
package com.alnebex.card;

import org.json.JSONArray;
import org.json.JSONObject;

final class ModelListLoader implements Runnable
{
 private BluetoothCardService   owner;
 
 ModelListLoader(BluetoothCardService parent)
  {
    owner=parent;
  }
  public final void run()
  {
    try
    {
      JSONObject jsons = new JSONObject(BluetoothCardService.httpGet("http://device-service.example/home/device/njCardModel"));
      if (jsons.optInt("status", 1) == 0)
      {
        JSONArray content = jsons.optJSONArray("content");
        if ((content != null) && (content.length() > 0))
        {
          owner.modelMap.clear();
          for (int i = 0; i < content.length(); i++)
          {
            JSONObject item = content.optJSONObject(i);
            if (item != null)
            {
              owner.modelMap.put(item.optString("Name"), item.optString("Model"));
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      return;
    }
    
  }
	
}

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
        JSONArray ar = jsons.optJSONArray("content");
        if ((ar != null) && (ar.length() > 0))
        {
          owner.modelMap.clear();
          for (int i = 0; i < ar.length(); i++)
          {
            JSONObject item = ar.optJSONObject(i);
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

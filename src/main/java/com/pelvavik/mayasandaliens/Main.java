/*
 * Runs as the game's activity. Loading the class loads the native library, and onCreate then
 * builds one helper per platform service, passing this activity as their context. The lifecycle
 * hooks forward to those helpers: connectivity listening is switched on in onResume and off in
 * onPause, ChartBoost is told about resumes, and four of the helpers are torn down in onDestroy.
 * The fields are null until onCreate, so the other hooks assume it has already run.
 */
package com.pelvavik.mayasandaliens;

import AppBase.NuroEngineX.Device;
import AppBase.NuroEngineX.MainActivity;

import AppRater.NuroEngineX.AppRater;

import ChartBoost.NuroEngineX.ChartBoostIntegration;

import android.os.Bundle;

import devices.NuroEngineX.InternetConnection;
import devices.NuroEngineX.Notifications;
import devices.NuroEngineX.OpenUrl;
import devices.NuroEngineX.PopUp;

import inAppPurchase.NuroEngineX.Purchasing;

import webRequest.NuroEngineX.WebRequestImplementation;

// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
public class Main extends MainActivity
{
	private Device 						m_kDevice 				= null;
	private Purchasing 			  		m_kPurchasing 			= null;
	private PopUp				   		m_kPopUp 				= null;
	private InternetConnection			m_kInternetConnection 	= null;
	private WebRequestImplementation   	m_kWebRequest 			= null;
	private ChartBoostIntegration		m_kChartBoost			= null;
	private OpenUrl						m_kOpenUrl				= null;
	private AppRater					m_kAppRater				= null;
	
	//Load the native library, falling back to the debug build
    static
    {
    	try
    	{
    		// If the release library cannot be linked, the debug one is tried. If that also fails,
    		// the second UnsatisfiedLinkError escapes the static block and the class cannot be
    		// loaded.
    		System.loadLibrary("Gamerelease");
    	}catch(UnsatisfiedLinkError e)
    	{
			System.loadLibrary("Gamedebug");
    	}
    }
   
    //OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Runs first so the base activity, including its audio manager, is ready before the
        // helpers receive this activity.
        super.onCreate(savedInstanceState);
      	m_kPurchasing 		  	= new Purchasing(this);
      	m_kPopUp 				= new PopUp(this);
      	m_kInternetConnection 	= new InternetConnection(this);
      	m_kWebRequest 			= new WebRequestImplementation(this);
      	m_kChartBoost			= new ChartBoostIntegration(this);
      	m_kOpenUrl 				= new OpenUrl(this);
      	m_kAppRater				= new AppRater(this);
      	m_kDevice				= new Device();
      	// The instance is not kept. Its constructor stores the activity, icon and target class in
      	// static fields and clears posted notifications, which is all the later static calls need.
      	new Notifications(this, R.drawable.icon, Main.class);
    }
	
	//Ends The Current Session
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		m_kPurchasing.destroy();
		m_kPopUp.destroy();
		m_kInternetConnection.destroy();
		m_kChartBoost.destroy();
	}
	
	//OnPause
	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops connectivity broadcasts while in the background; onResume registers again, so each
		// pause/resume pair keeps at most one registration.
		m_kInternetConnection.unregister();
	}
	
	//OnResume
	@Override
	protected void onResume()
	{
		super.onResume();
		m_kChartBoost.onResume();
		m_kInternetConnection.register();
	}
}
// ************************************************************************************************************************************************************************

/*
 * Starts the Audience Network SDK unless it already reports itself initialized, then applies the
 * app's child-directed setting to it. Each SDK call is looked up by name through reflection. A
 * method the linked SDK lacks therefore shows up as NoSuchMethodException, and the code switches
 * to another entry point: the single-call initialize(Context) for startup, or setIsChildDirected
 * for the audience flag. InitListenerHandler backs a dynamic proxy for InitListener and only logs
 * its callbacks.
 */
package com.socdm.adgeneration.mediation;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.socdm.d.adgeneration.ADGSettings;
import com.socdm.d.adgeneration.utils.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class AudienceNetworkInitializer {
	static void initialize(Context context, boolean isTest) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		try {
			boolean isInitialize = (boolean)AudienceNetworkAds.class.getMethod("isInitialized", Context.class).invoke(null, context);

			// An SDK that is already initialized is left alone, so the test debugger settings
			// below apply only on a first start.
			if (!isInitialize) {
				if (isTest) {
					AdSettings.class.getMethod("turnOnSDKDebugger", Context.class).invoke(null, context);
					AdSettings.class.getMethod("setDebugBuild", boolean.class).invoke(null, true);
				}

				Object initListener = Proxy.newProxyInstance(
						AudienceNetworkAds.InitListener.class.getClassLoader(),
						new Class[] {
								AudienceNetworkAds.InitListener.class
						},
						new InitListenerHandler());
				Object initSetting = AudienceNetworkAds.class.getMethod("buildInitSettings", Context.class).invoke(null, context);
				initSetting = initSetting.getClass().getMethod("withInitListener", AudienceNetworkAds.InitListener.class).invoke(initSetting, initListener);
				initSetting.getClass().getMethod("initialize").invoke(initSetting);
			}
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			try {
				AudienceNetworkAds.class.getMethod("initialize", Context.class).invoke(null, context);
			} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
				ex.printStackTrace();
			}
		}

		// Runs whether or not initialization succeeded. Only NoSuchMethodException is caught here,
		// so other reflective exceptions, including those from the setIsChildDirected path, leave
		// through the throws clause.
		if (ADGSettings.isSetChildDirected()) {
			try {
				AdSettings.class.getMethod("setMixedAudience", boolean.class).invoke(null, ADGSettings.isChildDirectedEnabled());
				LogUtils.d("AdSettings.isMixedAudience = " + AdSettings.class.getMethod("isMixedAudience").invoke(null));
			} catch (NoSuchMethodException e) {
				AdSettings.class.getMethod("setIsChildDirected", boolean.class).invoke(null, ADGSettings.isChildDirectedEnabled());
				LogUtils.d("AdSettings.isChildDirected() = " + AdSettings.class.getMethod("isChildDirected").invoke(null));
			}
		}
	}

	private static class InitListenerHandler
			implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			try {
				String methodName = method.getName();
				LogUtils.d(String.format("%s called.", methodName));
				if (methodName.equals("onInitialized")) {
					for (Object arg : args) {
						LogUtils.d((String)AudienceNetworkAds.InitResult.class.getMethod("getMessage").invoke(arg));
					}
				}
			} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}

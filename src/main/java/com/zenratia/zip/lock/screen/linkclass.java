/*
 * Holds AdData, a plain record of one listed app with name, package, icon address and description
 * fields that start as empty strings. It also keeps two static lists that live for the whole
 * process and are exposed through getter and setter pairs.
 */
package com.zenratia.zip.lock.screen;

import java.util.ArrayList;

public class linkclass {
	
	public static class AdData {
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		String app_name = "", package_name = "", app_icon = "", app_desc="";

		public AdData() {}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdDataExit(ArrayList<AdData> mAdDataExit) {
			arrAdDataExit = mAdDataExit;
		}

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		/**
		 * Stores the caller's list reference instead of a copy, so later changes to that list show
		 * up here.
		 */
		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}
	}
}

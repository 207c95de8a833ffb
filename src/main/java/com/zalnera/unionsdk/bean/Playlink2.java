/*
 * Serializable play-link record with an id, a title, start and end points, a duration, and a list
 * of javax.xml.transform.Source objects. Only the id, title and sources have accessors; the points
 * and the duration are read through the public fields.
 */
package com.zalnera.unionsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.transform.Source;

public class Playlink2 implements Serializable {
	public static final long serialVersionUID = 1L;

	public long id;
	public String title;
	/**
	 * Starts empty; setSources replaces it by reference.
	 */
	public ArrayList<Source> sources = new ArrayList<Source>();
	public double start_point;
	public double end_point;
	public double duration;

	public long getId() {
		return id;
	}

	public ArrayList<Source> getSources() {
		return sources;
	}

	public String getTitle() {
		return title;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setSources(ArrayList<Source> sources) {
		this.sources = sources;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

// Stands in for the host app framework (com.artech), which is not available.
package com.artech.controllers;

import com.artech.base.model.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows a grid shows.
 */
public class ViewData
{
	private final List<Entity> mEntities;

	public ViewData(List<Entity> entities)
	{
		mEntities = Collections.unmodifiableList(new ArrayList<>(entities));
	}

	public List<Entity> getEntities()
	{
		return mEntities;
	}

	public int getCount()
	{
		return mEntities.size();
	}

	/**
	 * The first row, or null when there are none.
	 */
	public Entity getSingleEntity()
	{
		return (mEntities.isEmpty() ? null : mEntities.get(0));
	}
}

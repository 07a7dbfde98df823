package com.lorvotor.controls;

/**  Defines a property that  is being sorted on and the direction of the sort.
 */

public class SortDescription
{

	// Constructors

	/**  Initializes the new sort description with the specified property name.
	 @param propertyName  Property to sort.
	 */

	public SortDescription(String propertyName)
	{
		setPropertyName(propertyName);
	}

	/**  Initializes the new sort description with the specified property name and sort direction.
	 @param propertyName  Property to sort.
	 @param direction  Specifies whether to sort the data in ascending or descending order.
	 */

	public SortDescription(String propertyName, SortDirection direction)
	{
		setPropertyName(propertyName);
		setDirection(direction);
	}


	/**  Gets or sets the property to sort.
	 */

	private String _propertyName;
	public String setPropertyName(String value)
	{
		this._propertyName = value;
		return value;
	}
	public String getPropertyName()
	{
		return this._propertyName;
	}


	/**  Gets or sets the direction of the sort
	 */

	private SortDirection _direction;
	public SortDirection setDirection(SortDirection value)
	{
		this._direction = value;
		return value;
	}
	public SortDirection getDirection()
	{
		return this._direction;
	}

	/**   Tests whether two SortDescription's are equal.
	 @param other  Object to compare to this object.
	 @return  Returns true if the specified object is a SortDescription whose property name and direction are equal to this description's; otherwise false.
	 */

	@Override
	public boolean equals(Object other)

	{
		// A non-SortDescription argument falls back to reference equality.
		SortDescription o = other instanceof SortDescription ? (SortDescription)other : null;

		if (o == null)
		{
			return super.equals(other);
		}

		// Property names compare through StringHelper.areEqual, so two null names count as equal.
		return StringHelper.areEqual(o.getPropertyName(), this.getPropertyName()) && o.getDirection() == this.getDirection();
	}

	@Override
	public int hashCode()
	{
		// Null name and null direction both hash as 0, matching equals treating them as equal
		// values.
		int nameHash = this.getPropertyName() == null ? 0 : this.getPropertyName().hashCode();
		int directionValue = this.getDirection() == null ? 0 : this.getDirection().getValue();
		// For example, a name hashing to 5 with direction value 1 gives 5 * 17 + 1 = 86.
		return nameHash * 17 + directionValue;
	}
}

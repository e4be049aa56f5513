/*
 * Immutable row built through its constructor, with one getter per value for serialisation.
 */
package cd.admincenter.group.entity;

import java.time.LocalDateTime;

/**
 * One row of the server group overview: a group with its server and child group counts. isParent
 * is true when the group has at least one of either.
 */
public class ServerGroupListModel {

	/**
	 * A primitive, so it is never null. The counts, by contrast, stay null when the caller passes
	 * null.
	 */
	private boolean isParent;

	private Integer serverCount;

	private Integer serverGroupCount;

	private Long id;

	private String name;

	private LocalDateTime lastModifiedDate;

	private String description;

	/**
	 * An Integer rather than a boolean; its values come from the caller, and this class puts no
	 * range on them.
	 */
	private Integer isEditable;

	public ServerGroupListModel(boolean isParent, Integer serverCount, Integer serverGroupCount, Long id, String name,
			LocalDateTime lastModifiedDate, String description, Integer isEditable) {
		super();
		this.isParent = isParent;
		this.serverCount = serverCount;
		this.serverGroupCount = serverGroupCount;
		this.id = id;
		this.name = name;
		this.lastModifiedDate = lastModifiedDate;
		this.description = description;
		this.isEditable = isEditable;
	}

	/**
	 * Named getIsParent, so Jackson exposes the property as isParent. A getter named isParent
	 * would give the property name parent instead.
	 */
	public boolean getIsParent() {
		return isParent;
	}

	public Integer getServerCount() {
		return serverCount;
	}

	public Integer getServerGroupCount() {
		return serverGroupCount;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public LocalDateTime getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getDescription() {
		return description;
	}

	public Integer getIsEditable() {
		return isEditable;
	}
}

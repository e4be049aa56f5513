package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

/** Token group configuration.
 */
public class TokenGroupDef extends AbstractConfigInfo implements SysDef
{
    private String description;
    private List<TokenGroupInfoDef> tokenGroupInfoDefs;

    /** The default constructor.
     */
    public TokenGroupDef()
    {
        super();
    }

    /**
     * Get the description.
     * @return the description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Set the description.
     * @param description the new description.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    
    /**
     * @return the tokenGroupInfoDefs
     */
    public List<TokenGroupInfoDef> getTokenGroupInfoDefs()
    {
        return tokenGroupInfoDefs;
    }

    /**
     * @param tokenGroupInfoDefs the tokenGroupInfoDefs to set
     */
    public void setTokenGroupInfoDefs(List<TokenGroupInfoDef> tokenGroupInfoDefs)
    {
        // The list is kept as given, not copied, so later changes by the caller show through.
        this.tokenGroupInfoDefs = tokenGroupInfoDefs;
    }
    

	@Override
	public void validate() {}
	
	/**
	 * 
	 * @return TokenGroupDef
	 */
	public static TokenGroupDef makeInstance() {
	    TokenGroupDef tgDef = new TokenGroupDef();
		 tgDef.setDescription("Default Token group configuration"); 
		 // The info list is left null in this instance.
		 tgDef.setName("tokenGroupDef");
		return tgDef;
	}
	
	public boolean equals(Object obj) {
		// Only the info list and the description are compared. The inherited name and other
		// superclass state take no part.
		if (!(obj instanceof TokenGroupDef))
		{
			return false;
		}
		TokenGroupDef other = (TokenGroupDef)obj;
		return StringUtil.areEqual(this.tokenGroupInfoDefs, other.tokenGroupInfoDefs) && StringUtil.areEqual(this.description, other.description);
		
	}

	/**
	 * @return the name.
	 */
	@Override
	public String toString()
	{
		// Returns the name field directly, with no fallback when it is unset.
		return this.name;
	}	
	
	
}

/*
 * String keys that identify the client's GUI actions; each action class passes one to the
 * BaseAction constructor, as the token group add, duplicate and remove actions do. Fields of an
 * interface are implicitly public, static and final, and since these are compile-time constants
 * their values are copied into each class that uses them, so changing a value means recompiling
 * those classes. Every value in the interface is distinct, and the keys are grouped by the kind of
 * definition they act on.
 */
package com.obbenor.hadrian.client.gui.action;

/**
 * Holds only constants; a class can reference them qualified, as the actions here do, or by
 * implementing the interface.
 */
public interface ActionConstants
{
  /**
   * Exit key, kept apart from the definition groups that follow.
   */
  public static final String ACTION_EXIT = "exit";
  public static final String ACTION_MANAGE_CERTVALDEFS = "cvds";
  public static final String ACTION_ADD_CERTVALDEFS = "addcvd";
  public static final String ACTION_DUP_CERTVALDEFS = "dupcvd";
  public static final String ACTION_PROPS_CERTVALDEFS = "propcvd";
  public static final String ACTION_REMOVE_CERTVALDEFS = "removecvd";

  /**
   * CRL definition keys, the same manage, add, duplicate, properties and remove set as the group
   * above.
   */
  public static final String ACTION_MANAGE_CRLDEFS = "crlds";
  public static final String ACTION_ADD_CRLDEFS = "addcrl";
  public static final String ACTION_DUP_CRLDEFS = "dupcrl";
  public static final String ACTION_PROPS_CRLDEFS = "propcrl";
  public static final String ACTION_REMOVE_CRLDEFS = "removecrl";
  
  /**
   * Auth definition keys; the LDAP query, Kerberos realm and connection keys below sit in this
   * same block.
   */
  public static final String ACTION_MANAGE_AUTHDEFS = "authds";
  public static final String ACTION_ADD_AUTHDEFS = "addauth";
  public static final String ACTION_DUP_AUTHDEFS = "dupauth";
  public static final String ACTION_PROPS_AUTHDEFS = "propauth";
  public static final String ACTION_REMOVE_AUTHDEFS = "removeauth";
  /**
   * LDAP query keys use update and duplicate where other groups use properties and dup.
   */
  public static final String ACTION_ADD_LDAPQUERYDEFS = "addldapqd";
  public static final String ACTION_UPDATE_LDAPQUERYDEFS = "updateldapqd";
  public static final String ACTION_REMOVE_LDAPQUERYDEFS = "removeldapqd";
  public static final String ACTION_DUPLICATE_LDAPQUERYDEFS = "dupldapqd";
  /**
   * Kerberos realm keys have both update and properties variants.
   */
  public static final String ACTION_ADD_KERBEROS_REALM = "addkbr";
  public static final String ACTION_UPDATE_KERBEROS_REALM = "updatkbr";
  public static final String ACTION_REMOVE_KERBEROS_REALM = "removekbr";
  public static final String ACTION_DUPLICATE_KERBEROS_REALM = "dupkbr";
  public static final String ACTION_PROPS_KERBEROS_REALM = "propkbr";
  /**
   * Connection definition keys, add, update, remove and duplicate only.
   */
  public static final String ACTION_ADD_CONNECTIONDEFS = "addconn";
  public static final String ACTION_UPDATE_CONNECTIONDEFS = "updateconn";
  public static final String ACTION_REMOVE_CONNECTIONDEFS = "removeconn";
  public static final String ACTION_DUPLICATE_CONNECTIONDEFS = "dupconn";
  
  /**
   * Assertion keys are split around the token group keys: add here, the rest after them.
   */
  public static final String ACTION_ADD_ASSERTIONDEFS = "addassert";
  /**
   * Token group keys: add, duplicate and remove are the keys the three token group action classes
   * pass to BaseAction.
   */
  public static final String ACTION_ADD_TOKEN_GROUP_DEFS = "addtokengroup";
  public static final String ACTION_UPDATE_TOKEN_GROUP_DEFS = "updatetokengroup";
  public static final String ACTION_REMOVE_TOKEN_GROUP_DEFS = "removetokengroup";
  public static final String ACTION_DUPLICATE_TOKEN_GROUP_DEFS = "duptokengroup";
  public static final String ACTION_PROPS_TOKEN_GROUP_DEFS = "proptokengroup";
  public static final String ACTION_UPDATE_ASSERTIONDEFS = "updateassert";
  public static final String ACTION_REMOVE_ASSERTIONDEFS = "removeassert";
  public static final String ACTION_DUPLICATE_ASSERTIONDEFS = "dupassert";
  
  /**
   * Extension definition keys, followed by mapping and lookup keys.
   */
  public static final String ACTION_ADD_EXTENSIONDEFS = "addextdef";
  public static final String ACTION_UPDATE_EXTENSIONDEFS = "updateextdef";
  public static final String ACTION_REMOVE_EXTENSIONDEFS = "remextdef";
  /**
   * Map, unmap, add, edit and remove keys for lookup and Kerberos definitions.
   */
  public static final String ACTION_MAP_LOOKUPDEFS = "maplookdef";
  public static final String ACTION_MAP_KERBEROSDEFS = "mapkbdef";
  public static final String ACTION_ADD_KERBEROSDEF = "addkbdef";
  public static final String ACTION_EDIT_KERBEROSDEF = "editkbdef";
  public static final String ACTION_REMOVE_KERBEROSDEF = "rmkbdef";
  public static final String ACTION_ADD_LOOKUPEFS = "addlookdef";
  public static final String ACTION_UNMAP_LOOKUPDEFS = "unmaplookdef";
  
  /**
   * Help menu keys.
   */
  public static final String ACTION_HELP_EA = "helpea";
  public static final String ACTION_HELP_ABOUT = "helpabout";
  
  /**
   * System settings key, a single manage action.
   */
  public static final String ACTION_MANAGE_SYSTEMSETTINGS = "ss";
  
  /**
   * User keys: manage, add, duplicate, properties and remove.
   */
  public static final String ACTION_MANAGE_USERS = "users";
  public static final String ACTION_ADD_HAASUSERDEFS = "addhud";
  public static final String ACTION_DUP_HAASUSERDEFS = "duphud";
  public static final String ACTION_PROPS_HAASUSERDEFS = "prophud";
  public static final String ACTION_REMOVE_HAASUSERDEFS = "removehud";
  
  /**
   * Role keys, same five-action pattern as users.
   */
  public static final String ACTION_MANAGE_ROLES = "roles";
  public static final String ACTION_ADD_HAASROLEDEFS = "addhaasrole";
  public static final String ACTION_DUP_HAASROLEDEFS = "duphaasrole";
  public static final String ACTION_PROPS_HAASROLEDEFS = "prophaasrole";
  public static final String ACTION_REMOVE_HAASROLEDEFS = "removehaasrole";

  /**
   * Refresh key, not tied to any one definition type.
   */
  public static final String ACTION_REFRESH = "refresh";
  
  //
  // Window management actions
  //
  public static final String ACTION_WINDOW_CASCADE = "windowCascade";
  /**
   * Window arrangement and close keys, written in camel case unlike the lowercase definition keys.
   */
  public static final String ACTION_WINDOW_TILEHORZ = "windowTileHorz";
  public static final String ACTION_WINDOW_TILEVERT = "windowTileVert";
  public static final String ACTION_WINDOW_CLOSEALL = "windowCloseAll";  
  public static final String ACTION_WINDOW_CLOSE = "windowClose";
  
  // 
  // Table based actions
  //
  public static final String ACTION_TABLE_HIDE_COLUMN = "tableHideColumn";
  /**
   * Table column and layout keys, also camel case.
   */
  public static final String ACTION_TABLE_MANAGE_COLUMNS = "tableManageColumns";
  public static final String ACTION_TABLE_SAVE_LAYOUT = "tableSaveLayout";
  public static final String ACTION_TABLE_MANAGE_LAYOUTS = "tableManageLayouts";
  
  //
  // Server "tab" actions
  //
  public static final String ACTION_SERVER_SHUDOWN = "serverShutdown";
  
}

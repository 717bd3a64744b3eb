package com.belretec.sniff.sniffaccess;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A data class, which holds the information to create a sniff working environment.
 * <ul>
 *   <li> directory in which the working commands are performed </li>
 *   <li> if the local directory is mapped to a remote  directory this is 
 *        specified with RemoteDirectory attribute </li>
 *   <li> the owner (user) of the working environment.
 *        All file operations in the directory are performed as the determined 
 *        user.</li>
 * </ul>
 *
 */
 public class WorkingEnvSource
 extends AbstractWorkingEnv
 {
    /**
    * Default Constructor
    */
    public WorkingEnvSource(){
        super();
    }

    /**
    * Constructor
    */
    public WorkingEnvSource( WorkingEnvPath  path, Hashtable attributes, Vector children ){
        super( path, attributes, children );
    }

    /**
    * Sets the Owner attribute.
    */
    public void setOwner( String owner ){
        setAttribute( "Owner", owner );
    }

    /**
    * Returns the Owner attribute.
    */
    public String getOwner(){
        return (String) getAttribute( "Owner" );
    }


    /**
    * Sets the Directory attribute.
    */
    public void setDirectory( String directory ){
        setAttribute( "Directory", directory );
    }

    /**
    * Returns the Directory attribute.
    */
    public String getDirectory(){
        return (String) getAttribute( "Directory" );
    }

    /**
     * Stored under its own "RemoteDirectory" key, apart from "Directory". The local directory and
     * the remote directory it maps to are kept separately.
     */
    public void setRemoteDirectory( String directory ){
        setAttribute( "RemoteDirectory", directory );
    }

    /**
     * The key string must match the one setRemoteDirectory uses. Any other value type under that
     * key fails the String cast.
     */
    public String getRemoteDirectory(){
        return (String) getAttribute( "RemoteDirectory" );
    }

    /**
    * Like <b>Object.toString</b>
    */
    public String toString(){
        // Wraps the superclass text in braces, e.g. "x" becomes "{x}".
        StringBuffer sb = new StringBuffer( "{" );
        sb.append( super.toString() );
        sb.append( "}" );
        return  sb.toString();
    }


}

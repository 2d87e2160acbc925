/*
 * Holds three typed lists that Resource.ListRelationCross parses from one JSON object.
 */
package com.obbetia.api.resource;

import java.util.List;

public class ResourceSet
{
   public List<Info> info;
   public List<Media> media;
   public List<Music> music;
}

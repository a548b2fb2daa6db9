/*
 * Groups raw contacts into duplicate clusters built from pairs found to match. Each cluster maps
 * raw contact ids, in insertion order, to the set of matched data that linked them.
 * accreteClustersWithElementPair is called once per matching pair. Afterwards, getClusterInfoList
 * wraps each cluster with the shared contact cache, and getTotalNodeCount sums the cluster sizes.
 */
package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class DuplicateClusterFactory {

    private List<LinkedHashMap<Long, HashSet<AtomizedContactData>>> clusters = new ArrayList<LinkedHashMap<Long, HashSet<AtomizedContactData>>>();

    /**
     * Only the first cluster holding either id is changed, and clusters are never joined. With
     * clusters {1,2} and {3,4}, the pair (3,1) adds 3 to the first cluster, so id 3 then sits in
     * both. If both ids are already in the matched cluster, nothing is recorded.
     */
    public void accreteClustersWithElementPair(AtomizedContactData firstContactData, AtomizedContactData secondContactData) {
        boolean newCluster = true;

        long firstContactDataId = firstContactData.getRawContactId();
        long secondContactDataId = secondContactData.getRawContactId();

        for (LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster : clusters) {
            if (cluster.containsKey(firstContactDataId)) {
                if (!cluster.containsKey(secondContactDataId)) {
                    updateClusterElement(cluster, firstContactDataId, firstContactData);
                    addClusterElement(cluster, secondContactDataId, secondContactData);
                }

                newCluster = false;
                break;
            } else if (cluster.containsKey(secondContactDataId)) {
                updateClusterElement(cluster, secondContactDataId, secondContactData);
                addClusterElement(cluster, firstContactDataId, firstContactData);

                newCluster = false;
                break;
            }
        }

        if (newCluster) {
            LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster = new LinkedHashMap<Long, HashSet<AtomizedContactData>>();
            addClusterElement(cluster, firstContactDataId, firstContactData);
            addClusterElement(cluster, secondContactDataId, secondContactData);

            clusters.add(cluster);
        }
    }

    /**
     * Expects contactId to be a key already, and adds the data to that id's set.
     */
    private void updateClusterElement(LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster, long contactId, AtomizedContactData contactData) {
        HashSet<AtomizedContactData> dataSet = cluster.get(contactId);
        dataSet.add(contactData);
    }

    /**
     * Creates a fresh one-item set, replacing any set already stored under that id.
     */
    private void addClusterElement(LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster, long contactId, AtomizedContactData contactData) {
        HashSet<AtomizedContactData> dataSet = new HashSet<AtomizedContactData>();
        dataSet.add(contactData);
        cluster.put(contactId, dataSet);
    }

    /**
     * One info object per cluster, in the order the clusters were created.
     */
    public List<DuplicateClusterInfo> getClusterInfoList() {
        List<DuplicateClusterInfo> clusterInfoList = new ArrayList<DuplicateClusterInfo>();

        for (LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster : clusters) {
            ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();

            DuplicateClusterInfo clusterInfo = new DuplicateClusterInfo(contactCache, cluster);
            clusterInfoList.add(clusterInfo);
        }

        return clusterInfoList;
    }

    /**
     * Counts ids per cluster, so an id held by two clusters is counted twice.
     */
    public int getTotalNodeCount() {
        int count = 0;
        for (LinkedHashMap<Long, HashSet<AtomizedContactData>> cluster : clusters) {
            count += cluster.keySet().size();
        }

        return count;
    }

}

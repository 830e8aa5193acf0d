/*
 * Persists the mesh object graph as one JSON document in database.json, through a Gson instance
 * that routes DatabaseStructure to an inner serializer. Serialization flattens the graph into
 * seven top-level arrays: networks, subnets, groups, nodes, elements, sig_models and
 * vendor_models. Each child collection in those arrays is replaced with the databaseUuid strings
 * of its members. Deserialization reverses this in a fixed dependency order, so each stage can
 * resolve its id strings against maps filled by earlier stages and set the links on both sides.
 * Only the rebuilt network set is handed to the new DatabaseStructure.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.FeaturesImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NetworkTransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeSettingsImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.RelayRetransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.scene.SceneImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseKeystore;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseStructure;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Storage for the whole mesh database; the DatabaseStructure type token and file name are passed
 * up to StorageBase, and this class adds the Gson configuration and the empty fallback on load.
 */
public class BluetoothMeshStorage extends StorageBase<DatabaseStructure> {

    public static String FILE_NAME = "database.json";

    private static final Type TYPE = new TypeToken<DatabaseStructure>(){}.getType();

    private final DatabaseKeystore databaseKeystore;

    /**
     * Passes the DatabaseStructure type and database.json to StorageBase and keeps the keystore
     * reference.
     */
    public BluetoothMeshStorage(Context context, DatabaseKeystore databaseKeystore) {
        super(context, TYPE, FILE_NAME);
        this.databaseKeystore = databaseKeystore;
    }

    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .setExclusionStrategies(new AnnotationExclusionStrategy())
                .registerTypeAdapter(DatabaseStructure.class, new DatabaseStructureSerializer())
                .create();
    }

    @Override
    public DatabaseStructure loadData() throws DatabaseException {
        // When loadDataFromFile yields null, an empty DatabaseStructure is returned instead, so
        // this method's result is never null.
        DatabaseStructure data = loadDataFromFile();
        return data != null ? data : new DatabaseStructure();
    }

    //region DatabaseStructureSerializer
    private class DatabaseStructureSerializer implements JsonSerializer<DatabaseStructure>, JsonDeserializer<DatabaseStructure> {

        /**
         * Each entity is first serialized by the context, then its child collection keys are
         * overwritten with arrays of databaseUuid strings; JsonObject.add replaces an existing
         * member of the same name. A network with two subnets therefore carries "subnets": [uuid1,
         * uuid2] instead of two nested subnet objects, and each subnet appears once, in the
         * top-level subnets array.
         */
        @Override
        public JsonElement serialize(DatabaseStructure src, Type typeOfSrc, JsonSerializationContext context) {

            JsonObject databaseStructureJson = new JsonObject();

            // One array per entity kind; the keys they are stored under at the end must match the
            // names deserialize reads back.
            JsonArray networks = new JsonArray();
            JsonArray subnets = new JsonArray();
            JsonArray groups = new JsonArray();
            JsonArray nodes = new JsonArray();
            JsonArray elements = new JsonArray();
            JsonArray sigModels = new JsonArray();
            JsonArray vendorModels = new JsonArray();

            for(NetworkImpl net : src.getNetworkSet()) {
                // Serialize network
                JsonObject jsonNetwork = context.serialize(net).getAsJsonObject();

                // Put a reference to child objects instead of the whole object
                Set<String> subnetsId = new HashSet<>();
                for(SubnetImpl subnetImpl : net.getSubnetsImpl())
                    subnetsId.add(subnetImpl.getDatabaseUuid().toString());
                // Reference sets are HashSets, so the order of ids in the JSON can differ between
                // saves; deserialize uses them only for lookup, never for ordering.
                jsonNetwork.add("subnets", new Gson().toJsonTree(subnetsId, new TypeToken<Set<String>>(){}.getType()));

                Set<String> nodesId = new HashSet<>();
                for(NodeImpl nodeImpl : net.getNodesImpl())
                    nodesId.add(nodeImpl.getDatabaseUuid().toString());
                jsonNetwork.add("nodes", new Gson().toJsonTree(nodesId, new TypeToken<Set<String>>(){}.getType()));

                networks.add(jsonNetwork);
            }

            // Subnets list both their nodes and their groups by id; deserialize resolves these
            // after the node and group stages have run.
            for(SubnetImpl subnet: src.getSubnetsSet()) {
                // Serialize subnet
                JsonObject jsonSubnet = context.serialize(subnet).getAsJsonObject();

                // Put nodes as reference
                Set<String> nodesId = new HashSet<>();
                for(NodeImpl nodeImpl : subnet.getNodesImpl())
                    nodesId.add(nodeImpl.getDatabaseUuid().toString());
                jsonSubnet.add("nodes", new Gson().toJsonTree(nodesId, new TypeToken<Set<String>>(){}.getType()));

                // Put groups as reference
                Set<String> groupId = new HashSet<>();
                for(GroupImpl groupImpl : subnet.getGroupsImpl())
                    groupId.add(groupImpl.getDatabaseUuid().toString());
                jsonSubnet.add("groups", new Gson().toJsonTree(groupId, new TypeToken<Set<String>>(){}.getType()));

                subnets.add(jsonSubnet);
            }

            // Groups reference their SIG and vendor models by id; the models themselves are
            // written in full only in the sig_models and vendor_models arrays.
            for(GroupImpl group: src.getGroupsSet()) {
                // Serialize group
                JsonObject jsonGroup = context.serialize(group).getAsJsonObject();

                // Put vendor models as references
                Set<String> vendorModelId = new HashSet<>();
                for(VendorModelImpl vendorModelImpl : group.getVendorModelsImpl())
                    vendorModelId.add(vendorModelImpl.getDatabaseUuid().toString());
                jsonGroup.add("vendorModels", new Gson().toJsonTree(vendorModelId, new TypeToken<Set<String>>(){}.getType()));

                // Put SIG models as references
                Set<String> sigModelId = new HashSet<>();
                for(SigModelImpl sigModelImpl : group.getSigModelsImpl())
                    sigModelId.add(sigModelImpl.getDatabaseUuid().toString());
                jsonGroup.add("sigModels", new Gson().toJsonTree(sigModelId, new TypeToken<Set<String>>(){}.getType()));

                groups.add(jsonGroup);
            }

            for(NodeImpl node: src.getNodesSet()) {
                // Serialize node
                JsonObject jsonNode = context.serialize(node).getAsJsonObject();

                // Put groups as references
                Set<String> groupId = new HashSet<>();
                // Node-group membership is written on the node side only, since this serializer
                // gives groups no node ids; deserialize rebuilds each group's node collection from
                // this array.
                for(GroupImpl groupImpl : node.getGroupsImpl())
                    groupId.add(groupImpl.getDatabaseUuid().toString());
                jsonNode.add("groups", new Gson().toJsonTree(groupId, new TypeToken<Set<String>>(){}.getType()));

                // Put elements as references, in their original order
                List<String> elementId = new ArrayList<>();
                // When getElementsImpl() is null no elements array is added here, and deserialize
                // then gives the node a zero-length element array.
                if(node.getElementsImpl() != null) {
                    for(ElementImpl elementImpl : node.getElementsImpl())
                        elementId.add(elementImpl.getDatabaseUuid().toString());

                    jsonNode.add("elements", new Gson().toJsonTree(elementId, new TypeToken<List<String>>(){}.getType()));
                }

                nodes.add(jsonNode);
            }

            // Elements reference their models by id, and deserialize uses these arrays to set each
            // model's owning element.
            for(ElementImpl element : src.getElementsSet()) {
                JsonObject jsonElement = context.serialize(element).getAsJsonObject();

                // Put vendor models as references
                Set<String> vendorModelId = new HashSet<>();
                for(VendorModelImpl vendorModelImpl : element.getVendorModelsImpl())
                    vendorModelId.add(vendorModelImpl.getDatabaseUuid().toString());
                jsonElement.add("vendorModels", new Gson().toJsonTree(vendorModelId, new TypeToken<Set<String>>(){}.getType()));

                // Put SIG models as references
                Set<String> sigModelId = new HashSet<>();
                for(SigModelImpl sigModelImpl : element.getSigModelsImpl())
                    sigModelId.add(sigModelImpl.getDatabaseUuid().toString());
                jsonElement.add("sigModels", new Gson().toJsonTree(sigModelId, new TypeToken<Set<String>>(){}.getType()));

                elements.add(jsonElement);
            }

            for(SigModelImpl sigModel : src.getSigModelsSet()) {
                JsonObject jsonSigModel = context.serialize(sigModel).getAsJsonObject();

                // Put groups as reference
                Set<String> groupId = new HashSet<>();
                // These group ids are written for each model, but deserialize removes them and
                // relinks models from the groups' own sigModels and vendorModels arrays.
                for(GroupImpl groupImpl : sigModel.getGroupsImpl())
                    groupId.add(groupImpl.getDatabaseUuid().toString());
                jsonSigModel.add("groups", new Gson().toJsonTree(groupId, new TypeToken<Set<String>>(){}.getType()));

                sigModels.add(jsonSigModel);
            }

            for(VendorModelImpl vendorModel : src.getVendorModelsSet()) {
                JsonObject jsonVendorModel = context.serialize(vendorModel).getAsJsonObject();

                // Put groups as reference
                Set<String> groupId = new HashSet<>();
                for(GroupImpl groupImpl : vendorModel.getGroupsImpl())
                    groupId.add(groupImpl.getDatabaseUuid().toString());
                jsonVendorModel.add("groups", new Gson().toJsonTree(groupId, new TypeToken<Set<String>>(){}.getType()));

                vendorModels.add(jsonVendorModel);
            }

            // Key names here, including the snake_case sig_models and vendor_models, are the exact
            // ones deserialize looks up.
            databaseStructureJson.add("networks", networks);
            databaseStructureJson.add("subnets", subnets);
            databaseStructureJson.add("groups", groups);
            databaseStructureJson.add("nodes", nodes);
            databaseStructureJson.add("elements", elements);
            databaseStructureJson.add("sig_models", sigModels);
            databaseStructureJson.add("vendor_models", vendorModels);

            return databaseStructureJson;
        }

        /**
         * Each stage removes the reference arrays from the JSON object before context.deserialize,
         * so the id strings are not mapped onto the object's own fields. It then looks the ids up
         * in maps filled by earlier stages. The order is vendor models, SIG models, groups,
         * elements, nodes, subnets, networks, and it must be kept, because each stage resolves
         * only ids of kinds already loaded.
         */
        @Override
        public DatabaseStructure deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // Deserialize all Vendor models and put them in a map using a databaseUuid as key

            JsonArray vendorModels = json.getAsJsonObject().getAsJsonArray("vendor_models");
            // Map keys are databaseUuid strings, the same form the serializer wrote as references.
            HashMap<String, VendorModelImpl> vendorModelsHashMap = new HashMap<>();
            for(JsonElement e : vendorModels) {
                // The model's group ids are dropped here; the group stage below adds each group to
                // the models it lists, so the link is restored from that side.
                e.getAsJsonObject().remove("groups");
                VendorModelImpl vendorModel = context.deserialize(e, VendorModelImpl.class);
                vendorModelsHashMap.put(vendorModel.getDatabaseUuid().toString(), vendorModel);
            }

            // Deserialize all SIG models and put them in a map using a databaseUuid as key

            JsonArray sigModels = json.getAsJsonObject().getAsJsonArray("sig_models");
            HashMap<String, SigModelImpl> sigModelsHashMap = new HashMap<>();
            for(JsonElement e : sigModels) {
                e.getAsJsonObject().remove("groups");
                SigModelImpl sigModel = context.deserialize(e, SigModelImpl.class);
                sigModelsHashMap.put(sigModel.getDatabaseUuid().toString(), sigModel);
            }

            // Deserialize all Groups and put them in a map using a databaseUuid as key

            JsonArray groups = json.getAsJsonObject().getAsJsonArray("groups");
            HashMap<String, GroupImpl> groupsHashMap = new HashMap<>();
            for(JsonElement e : groups) {

                JsonObject groupAsJson = e.getAsJsonObject();

                // Remove sigmodels from group deserialization and put reference to them to group object instead
                Set<SigModelImpl> sigModelsForGroup = new HashSet<>();
                if(groupAsJson.has("sigModels")) {
                    // remove returns the removed array and also strips it from groupAsJson, which
                    // is the same object as e, so the deserialize call below sees e without the id
                    // arrays.
                    JsonArray sigModelNames = groupAsJson.remove("sigModels").getAsJsonArray();
                    // The element-named helper is reused for groups; it dedupes the ids and skips
                    // any with no loaded model.
                    sigModelsForGroup = filterOutSigModelsForElement(sigModelsHashMap, sigModelNames);
                }

                // Remove vendormodels from group deserialization and put reference to them to group object instead
                Set<VendorModelImpl> vendorModelsForGroup = new HashSet<>();
                if(groupAsJson.has("vendorModels")) {
                    JsonArray vendorModelNames = groupAsJson.remove("vendorModels").getAsJsonArray();
                    vendorModelsForGroup = filterOutVendorModelsForElement(vendorModelsHashMap, vendorModelNames);
                }

                GroupImpl group = context.deserialize(e, GroupImpl.class);

                // SigModels
                group.getSigModelsImpl().addAll(sigModelsForGroup);
                for(SigModelImpl sigModel : sigModelsForGroup)
                    sigModel.getGroupsImpl().add(group);

                // Vendor models
                group.getVendorModelsImpl().addAll(vendorModelsForGroup);
                for(VendorModelImpl vendorModel : vendorModelsForGroup)
                    vendorModel.getGroupsImpl().add(group);

                groupsHashMap.put(group.getDatabaseUuid().toString(), group);
            }

            // Deserialize all Elements and put them in a map using a databaseUuid as key

            JsonArray elements = json.getAsJsonObject().getAsJsonArray("elements");
            Map<String, ElementImpl> elementsHashMap = new HashMap<>();
            for(JsonElement e : elements) {

                JsonObject elementAsJson = e.getAsJsonObject();

                // Remove sigmodels from element deserialization and put reference to them to element object instead
                Set<SigModelImpl> sigModelsForElement = new HashSet<>();
                if(elementAsJson.has("sigModels")) {
                    JsonArray sigModelNames = elementAsJson.remove("sigModels").getAsJsonArray();
                    sigModelsForElement = filterOutSigModelsForElement(sigModelsHashMap, sigModelNames);
                }

                // Remove vendormodels from element deserialization and put reference to them to element object instead
                Set<VendorModelImpl> vendorModelsForElement = new HashSet<>();
                if(elementAsJson.has("vendorModels")) {
                    JsonArray vendorModelNames = elementAsJson.remove("vendorModels").getAsJsonArray();
                    vendorModelsForElement = filterOutVendorModelsForElement(vendorModelsHashMap, vendorModelNames);
                }

                // Elements are built before nodes so the node stage can resolve its element ids
                // against elementsHashMap.
                ElementImpl element = context.deserialize(elementAsJson, ElementImpl.class);

                // SigModels
                for(SigModelImpl sigModel : sigModelsForElement)
                    sigModel.setMeshElement(element);
                // Each model points back to its element through setMeshElement, and the element's
                // model collections receive the same models.
                element.getSigModelsImpl().addAll(sigModelsForElement);

                // Vendor models
                for(VendorModelImpl vendorModel : vendorModelsForElement)
                    vendorModel.setMeshElement(element);
                element.getVendorModelsImpl().addAll(vendorModelsForElement);

                elementsHashMap.put(element.getDatabaseUuid().toString(), element);
            }

            // Deserialize all Nodes and put them in a map using a databaseUuid as key

            JsonArray nodes = json.getAsJsonObject().getAsJsonArray("nodes");
            HashMap<String, NodeImpl> nodeHashMap = new HashMap<>();
            for(JsonElement nodeElement : nodes) {

                JsonObject nodeAsJson = nodeElement.getAsJsonObject();

                // Remove elements from node deserialization and put reference to them to node object instead
                List<ElementImpl> elementsForNode = new ArrayList<>();
                if(nodeAsJson.has("elements")) {
                    JsonArray elementsIDs = nodeAsJson.remove("elements").getAsJsonArray();
                    // Element ids are resolved in array order into a List, so the array later set
                    // on the node keeps the saved element order.
                    elementsForNode = filterOutElementsForNode(elementsHashMap, elementsIDs);
                }

                // Remove groups from node deserialization and add temporary reference to them instead
                Set<GroupImpl> groupsForNode = new HashSet<>();
                if(nodeAsJson.has("groups")) {
                    JsonArray groupNames = nodeAsJson.remove("groups").getAsJsonArray();
                    // Node group ids are resolved with the same helper the subnet stage uses. The
                    // loop below is the only place group-node links are restored, adding the node
                    // to each group and each group to the node.
                    groupsForNode = filterOutGroupsForSubnet(groupsHashMap, groupNames);
                }

                // nodeElement and nodeAsJson are the same object, so the elements and groups keys
                // removed above are already gone when Gson maps the node.
                NodeImpl node = context.deserialize(nodeElement, NodeImpl.class);
                for(GroupImpl group : groupsForNode) {
                    group.getNodesImpl().add(node);
                    node.getGroupsImpl().add(group);
                }

                // Link the elements back to their node
                for(ElementImpl element : elementsForNode)
                    element.setNode(node);

                // Clean up incomplete settings read from json
                fixSettingsNullabilityIssues(node.getNodeSettings());

                // An empty list gives a zero-length array, so a node stored without an elements
                // key is loaded with no elements rather than a null array.
                node.setElements(elementsForNode.toArray(new ElementImpl[0]));

                nodeHashMap.put(node.getDatabaseUuid().toString(), node);
            }

            // Deserialize all Subnets and put them in a map using a databaseUuid as key

            JsonArray subnets = json.getAsJsonObject().getAsJsonArray("subnets");
            HashMap<String, SubnetImpl> subnetsHashMap = new HashMap<>();
            for(JsonElement e : subnets) {

                JsonObject subnetAsJson = e.getAsJsonObject();

                // Remove nodes from subnet deserialization and add temporary reference to them instead
                Set<NodeImpl> nodesForSubnet = new HashSet<>();
                if(subnetAsJson.has("nodes")) {
                    JsonArray nodeIDs = subnetAsJson.remove("nodes").getAsJsonArray();
                    // Node ids resolve against the map filled by the node stage; ids with no
                    // loaded node are skipped.
                    nodesForSubnet = filterOutNodes(nodeHashMap, nodeIDs);
                }

                // Remove groups from subnet deserialization and add temporary reference to them instead
                Set<GroupImpl> groupsForSubnet = new HashSet<>();
                if(subnetAsJson.has("groups")) {
                    JsonArray groupNames = subnetAsJson.remove("groups").getAsJsonArray();
                    groupsForSubnet = filterOutGroupsForSubnet(groupsHashMap, groupNames);
                }

                SubnetImpl subnet = context.deserialize(subnetAsJson, SubnetImpl.class);

                // Each group gets this subnet as its owner here and is also added to the subnet
                // through addGroup below; each node gets the subnet appended to its own subnet
                // collection.
                for(GroupImpl group : groupsForSubnet)
                    group.setSubnet(subnet);

                for(NodeImpl node : nodesForSubnet)
                    node.getSubnetsImpl().add(subnet);

                for(GroupImpl group : groupsForSubnet) {
                    subnet.addGroup(group);
                }

                // Link the subnet security back to its subnet
                subnet.getSubnetSecurity().setSubnet(subnet);

                // The subnet's node set is replaced with the resolved nodes, so it holds only
                // nodes found in nodeHashMap.
                subnet.setNodes(nodesForSubnet);

                subnetsHashMap.put(subnet.getDatabaseUuid().toString(), subnet);
            }

            // Deserialize all Networks and put them in a set

            JsonArray networks = json.getAsJsonObject().getAsJsonArray("networks");
            Set<NetworkImpl> networkSet = new HashSet<>();
            for(JsonElement e : networks) {

                // Remove subnets from network deserialization and add temporary reference to them instead
                Set<SubnetImpl> subnetsForNetwork = new HashSet<>();
                // getAsJsonObject returns the same object each time, so e itself loses the subnets
                // and nodes keys before context.deserialize(e).
                if(e.getAsJsonObject().has("subnets")) {
                    JsonArray subnetIDs = e.getAsJsonObject().remove("subnets").getAsJsonArray();
                    subnetsForNetwork = filterOutSubnetsForNetwork(subnetsHashMap, subnetIDs);
                }

                // Remove nodes from network deserialization and add temporary reference to them instead
                Set<NodeImpl> nodesForNetwork = new HashSet<>();
                if(e.getAsJsonObject().has("nodes")) {
                    JsonArray nodeIDs = e.getAsJsonObject().remove("nodes").getAsJsonArray();
                    nodesForNetwork = filterOutNodes(nodeHashMap, nodeIDs);
                }

                NetworkImpl network = context.deserialize(e, NetworkImpl.class);
                // setSubnets and setNodes install the resolved objects on the network, and each
                // subnet then gets its network back-reference.
                network.setSubnets(subnetsForNetwork);
                network.setNodes(nodesForNetwork);

                for (SubnetImpl subnetImpl : subnetsForNetwork)
                    subnetImpl.setNetwork(network);

                // Set network references on scenes to this network
                for(SceneImpl scene : network.getScenesImpl())
                    scene.setNetwork(network);

                networkSet.add(network);
            }

            // Only the network set is passed on; the per-kind maps built above serve just for
            // linking within this call.
            return new DatabaseStructure(networkSet);
        }

        /**
         * A transmit or retransmit setting with a null count or a null interval is dropped. For
         * example, a networkTransmit read with a count of 3 and no interval becomes null, while
         * one with both values stays. A missing features object becomes a new FeaturesImpl.
         * settings is dereferenced directly, so getNodeSettings() must return non-null.
         */
        private void fixSettingsNullabilityIssues(NodeSettingsImpl settings) {
            // Drop incomplete transmit settings and make sure features are present

            NetworkTransmitImpl networkTransmit = settings.getNetworkTransmit();
            if(networkTransmit != null && (networkTransmit.getCount()==null || networkTransmit.getInterval() == null) )
                settings.setNetworkTransmit(null);

            RelayRetransmitImpl relayRetransmit = settings.getRelayRetransmit();
            if(relayRetransmit != null && (relayRetransmit.getCount()==null || relayRetransmit.getInterval() == null) )
                settings.setRelayRetransmit(null);

            if(settings.getFeatures() == null) {
                settings.setFeatures(new FeaturesImpl());
            }

        }

        /**
         * Collects the ids into a set first, so a repeated id yields one model, then drops ids
         * with no map entry. For ["a","a","b"] with only "a" loaded, the result is {a}. Used for
         * both group and element model lists.
         */
        private Set<VendorModelImpl> filterOutVendorModelsForElement(HashMap<String, VendorModelImpl> allVendorModels, JsonArray jsonArray) {
            Set<String> filterOutNames = new HashSet<>();
            for(JsonElement e : jsonArray) {
                filterOutNames.add(e.getAsString());
            }
            Set<VendorModelImpl> properVendorModels = new HashSet<>();
            for(String name : filterOutNames) {
                VendorModelImpl vendorModel = allVendorModels.get(name);
                if(vendorModel != null)
                    properVendorModels.add(vendorModel);
            }
            return properVendorModels;
        }

        /**
         * Same dedupe-and-skip lookup as the vendor variant, over the SIG model map; used for
         * groups and elements alike.
         */
        private Set<SigModelImpl> filterOutSigModelsForElement(HashMap<String, SigModelImpl> allSigModels, JsonArray jsonArray) {
            Set<String> filterOutNames = new HashSet<>();
            for(JsonElement e : jsonArray) {
                filterOutNames.add(e.getAsString());
            }
            Set<SigModelImpl> properSigModels = new HashSet<>();
            for(String name : filterOutNames) {
                SigModelImpl sigModel = allSigModels.get(name);
                if(sigModel != null)
                    properSigModels.add(sigModel);
            }
            return properSigModels;
        }

        /**
         * Unlike the set helpers, this keeps one entry per id in array order, duplicates included,
         * because node elements are an ordered array.
         */
        private List<ElementImpl> filterOutElementsForNode(Map<String, ElementImpl> allElements, JsonArray jsonArray) {
            List<ElementImpl> properElements = new ArrayList<>();
            for(JsonElement e : jsonArray) {
                properElements.add(allElements.get(e.getAsString()));
            }
            return properElements;
        }

        /**
         * Dedupes the ids and skips unknown ones; serves both the subnet and the node group lists.
         */
        private Set<GroupImpl> filterOutGroupsForSubnet(Map<String, GroupImpl> allGroups, JsonArray jsonArray) {
            Set<String> filterOutNames = new HashSet<>();
            for(JsonElement e : jsonArray) {
                filterOutNames.add(e.getAsString());
            }
            Set<GroupImpl> properGroups = new HashSet<>();
            for(String name : filterOutNames) {
                GroupImpl group = allGroups.get(name);
                if(group != null)
                    properGroups.add(group);
            }
            return properGroups;
        }

        /**
         * Shared by the subnet and network stages to resolve node ids, with the same dedupe and
         * skipping of unknown ids.
         */
        private Set<NodeImpl> filterOutNodes(Map<String, NodeImpl> allNodes, JsonArray jsonArray) {
            Set<String> filterOutNames = new HashSet<>();
            for(JsonElement e : jsonArray) {
                filterOutNames.add(e.getAsString());
            }
            Set<NodeImpl> properNodes = new HashSet<>();
            for(String name : filterOutNames) {
                NodeImpl node = allNodes.get(name);
                if(node != null)
                    properNodes.add(node);
            }
            return properNodes;
        }

        /**
         * Resolves network subnet ids against the map that the subnet stage fills before networks
         * are read; unknown ids are skipped.
         */
        private Set<SubnetImpl> filterOutSubnetsForNetwork(Map<String, SubnetImpl> allSubnets, JsonArray jsonArray) {
            Set<String> filterOutNames = new HashSet<>();
            for(JsonElement e : jsonArray) {
                filterOutNames.add(e.getAsString());
            }
            Set<SubnetImpl> properSubnets = new HashSet<>();
            for(String name : filterOutNames) {
                SubnetImpl subnet = allSubnets.get(name);
                if(subnet != null)
                    properSubnets.add(subnet);
            }
            return properSubnets;
        }

    }
    //endregion
}

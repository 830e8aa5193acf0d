/*
 * Holds one model's identifier, settings and bound groups, and turns them into a SIG or vendor
 * model object for a given element. Both import methods build the model through ModelBuilder.
 * importModel then attaches the converted settings and the groups' objects to the model. Finally
 * each bound group gets the model added back, so the link runs both ways. Each GroupImport must
 * already hold its converted object, since both import methods read getImpl() from every bound
 * group.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelBuilder;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ModelImport extends Validatable {

    private int identifier;
    private ModelSettingsImport settings = new ModelSettingsImport();
    private Set<GroupImport> boundGroups = new HashSet<>();

    ModelImport(int identifier) {
        this.identifier = identifier;
    }

    @Override
    void setValidators() {
        // An empty bound-groups set fails validation with "Model groups collection can not be
        // empty".
        validators.add(new NotEmptyValidator(boundGroups,"Model groups"));
        validators.add(new Validator(settings));
    }

    public Integer getIdentifier() {
        return identifier;
    }

    public ModelSettingsImport getSettings() {
        return settings;
    }

    /**
     * Read-only view over the live set, so later addGroup calls show through it.
     */
    public Set<GroupImport> getBoundGroups() {
        return Collections.unmodifiableSet(boundGroups);
    }

    public void addGroup(GroupImport gi) {
        boundGroups.add(gi);
    }

    SigModelImpl importSigModel(ElementImpl element) {
        SigModelImpl sigModelImpl = new ModelBuilder().buildSigModel(identifier, element);
        importModel(sigModelImpl);

        // Back-link: each bound group lists this model among its SIG models, matching the group
        // link importModel set on the model.
        for (GroupImport gi : boundGroups) {
            gi.getImpl().getSigModelsImpl().add(sigModelImpl);
        }
        return sigModelImpl;
    }

    VendorModelImpl importVendorModel(ElementImpl element) {
        VendorModelImpl vendorModelImpl = new ModelBuilder().buildVendorModel(identifier, element);
        importModel(vendorModelImpl);

        for (GroupImport gi : boundGroups) {
            gi.getImpl().getVendorModelsImpl().add(vendorModelImpl);
        }
        return vendorModelImpl;
    }

    private void importModel(ModelImpl impl) {
        // Settings are converted anew on every call, so two imports from the same ModelImport get
        // separate settings objects.
        impl.setModelSettings(settings.performImport());

        for (GroupImport gi : boundGroups) {
            impl.getGroupsImpl().add(gi.getImpl());
        }
    }

    /**
     * Replaces the default settings object created when the field was initialised.
     */
    void setSettings(ModelSettingsImport settings) {
        this.settings = settings;
    }
}

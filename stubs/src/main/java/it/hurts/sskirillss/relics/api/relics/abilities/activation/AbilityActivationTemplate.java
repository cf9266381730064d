// Stand-in for Relics (Minecraft 1.21.1)'s it.hurts.sskirillss.relics.api.relics.abilities.activation.AbilityActivationTemplate (see README: stubs/).
package it.hurts.sskirillss.relics.api.relics.abilities.activation;

import it.hurts.sskirillss.relics.api.relic_containers.RelicContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class AbilityActivationTemplate {
    public record ActivationPredicate(String id, AbilityActivationPredicateType type, Predicate<AbilityActivationContext> predicate) {
    }

    private final AbilityActivationType type;
    private final RelicContainer container;
    private final List<ActivationPredicate> predicates;

    private AbilityActivationTemplate(AbilityActivationType type, RelicContainer container, List<ActivationPredicate> predicates) {
        this.type = type;
        this.container = container;
        this.predicates = List.copyOf(predicates);
    }

    public static Builder builder(AbilityActivationType type) {
        return new Builder(type);
    }

    public AbilityActivationType getType() { return type; }

    public RelicContainer getContainer() { return container; }

    public boolean test(AbilityActivationPredicateType type, AbilityActivationContext context) {
        for (ActivationPredicate p : predicates)
            if (p.type() == type && !p.predicate().test(context)) return false;
        return true;
    }

    public static class Builder {
        private final AbilityActivationType type;
        private RelicContainer container;
        private final List<ActivationPredicate> predicates = new ArrayList<>();

        private Builder(AbilityActivationType type) {
            this.type = type;
        }

        public Builder container(RelicContainer container) {
            this.container = container;
            return this;
        }

        public Builder predicate(String id, AbilityActivationPredicateType type, Predicate<AbilityActivationContext> predicate) {
            predicates.add(new ActivationPredicate(id, type, predicate));
            return this;
        }

        public AbilityActivationTemplate build() {
            return new AbilityActivationTemplate(type, container, predicates);
        }
    }
}
